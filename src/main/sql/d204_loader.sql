-- Schemele in care se incarca declaratiile D204, pentru PostgreSQL: un tabel pe element, cu o
-- coloana pe valoare, si functiile apelate de DbAccessImpl din obvinia.v0, v1 si v2, in forma
-- {? = call schema.functie(?, ...)}: p_msg si p_status, apoi valorile atributelor.
-- Un rand asociat sau anexa apartine declaratiei inserate ultima pe aceeasi conexiune, un rand
-- produse anexei inserate ultima (currval); end_declaratie pune numarul de erori pe declaratia
-- inserata ultima.
--   psql -f src/main/sql/d204_loader.sql

-- d204_loader
create schema d204_loader;

create table d204_loader.declaratie204 (
	id serial primary key, luna varchar, an varchar, d_rec varchar, nume_declar varchar,
	prenume_declar varchar, functie_declar varchar, totalPlata_A varchar, nume varchar, cif varchar,
	adresa varchar, telefon varchar, fax varchar, email varchar, den_r varchar, cif_r varchar,
	adresa_r varchar, telefon_r varchar, fax_r varchar, email_r varchar, categ_venit varchar,
	forma_org varchar, nr_asoc varchar, CAEN varchar, judet varchar, localitate varchar,
	sector varchar, sediu varchar, nr_contr varchar, data_contr varchar, nr_doc varchar,
	data_doc varchar, data_I varchar, data_F varchar, venit3 varchar, chelt3 varchar, net3 varchar,
	pierd3 varchar, plata_V varchar, nr_erori integer
);

create table d204_loader.asociat (
	id serial primary key, id_declaratie204 integer references d204_loader.declaratie204,
	id_asociat varchar, nume_d varchar, cif_d varchar, dom_d varchar, cota_d varchar, venit_d varchar,
	pierd_d varchar, plata_d varchar
);

create function d204_loader.insert_declaratie204(
	out p_msg varchar, out p_status integer, luna varchar, an varchar, d_rec varchar,
	nume_declar varchar, prenume_declar varchar, functie_declar varchar, totalPlata_A varchar,
	nume varchar, cif varchar, adresa varchar, telefon varchar, fax varchar, email varchar,
	den_r varchar, cif_r varchar, adresa_r varchar, telefon_r varchar, fax_r varchar, email_r varchar,
	categ_venit varchar, forma_org varchar, nr_asoc varchar, CAEN varchar, judet varchar,
	localitate varchar, sector varchar, sediu varchar, nr_contr varchar, data_contr varchar,
	nr_doc varchar, data_doc varchar, data_I varchar, data_F varchar, venit3 varchar, chelt3 varchar,
	net3 varchar, pierd3 varchar, plata_V varchar
) language sql as $$
	insert into d204_loader.declaratie204 values (
		default, luna, an, d_rec, nume_declar, prenume_declar, functie_declar, totalPlata_A, nume, cif,
		adresa, telefon, fax, email, den_r, cif_r, adresa_r, telefon_r, fax_r, email_r, categ_venit,
		forma_org, nr_asoc, CAEN, judet, localitate, sector, sediu, nr_contr, data_contr, nr_doc,
		data_doc, data_I, data_F, venit3, chelt3, net3, pierd3, plata_V, null);
	select null::varchar, 0;
$$;

create function d204_loader.insert_asociat(
	out p_msg varchar, out p_status integer, id_asociat varchar, nume_d varchar, cif_d varchar,
	dom_d varchar, cota_d varchar, venit_d varchar, pierd_d varchar, plata_d varchar
) language sql as $$
	insert into d204_loader.asociat values (
		default, currval('d204_loader.declaratie204_id_seq'), id_asociat, nume_d, cif_d, dom_d, cota_d,
		venit_d, pierd_d, plata_d);
	select null::varchar, 0;
$$;

create function d204_loader.end_declaratie(out p_msg varchar, out p_status integer, p_nr_erori integer)
language sql as $$
	update d204_loader.declaratie204 set nr_erori = p_nr_erori where id = currval('d204_loader.declaratie204_id_seq');
	select null::varchar, 0;
$$;

-- d204_loader_v1
create schema d204_loader_v1;

create table d204_loader_v1.declaratie204 (
	id serial primary key, luna varchar, an varchar, d_rec varchar, nume_declar varchar,
	prenume_declar varchar, functie_declar varchar, totalPlata_A varchar, nume varchar, cif varchar,
	adresa varchar, telefon varchar, fax varchar, email varchar, den_r varchar, cif_r varchar,
	adresa_r varchar, telefon_r varchar, fax_r varchar, email_r varchar, categ_venit varchar,
	forma_org varchar, nr_asoc varchar, CAEN varchar, judet varchar, localitate varchar,
	sector varchar, sediu varchar, nr_contr varchar, data_contr varchar, nr_doc varchar,
	data_doc varchar, data_I varchar, data_F varchar, venit3 varchar, chelt3 varchar, net3 varchar,
	pierd3 varchar, nr_erori integer
);

create table d204_loader_v1.asociat (
	id serial primary key, id_declaratie204 integer references d204_loader_v1.declaratie204,
	id_asociat varchar, nume_d varchar, cif_d varchar, dom_d varchar, cota_d varchar, venit_d varchar,
	pierd_d varchar
);

create function d204_loader_v1.insert_declaratie204(
	out p_msg varchar, out p_status integer, luna varchar, an varchar, d_rec varchar,
	nume_declar varchar, prenume_declar varchar, functie_declar varchar, totalPlata_A varchar,
	nume varchar, cif varchar, adresa varchar, telefon varchar, fax varchar, email varchar,
	den_r varchar, cif_r varchar, adresa_r varchar, telefon_r varchar, fax_r varchar, email_r varchar,
	categ_venit varchar, forma_org varchar, nr_asoc varchar, CAEN varchar, judet varchar,
	localitate varchar, sector varchar, sediu varchar, nr_contr varchar, data_contr varchar,
	nr_doc varchar, data_doc varchar, data_I varchar, data_F varchar, venit3 varchar, chelt3 varchar,
	net3 varchar, pierd3 varchar
) language sql as $$
	insert into d204_loader_v1.declaratie204 values (
		default, luna, an, d_rec, nume_declar, prenume_declar, functie_declar, totalPlata_A, nume, cif,
		adresa, telefon, fax, email, den_r, cif_r, adresa_r, telefon_r, fax_r, email_r, categ_venit,
		forma_org, nr_asoc, CAEN, judet, localitate, sector, sediu, nr_contr, data_contr, nr_doc,
		data_doc, data_I, data_F, venit3, chelt3, net3, pierd3, null);
	select null::varchar, 0;
$$;

create function d204_loader_v1.insert_asociat(
	out p_msg varchar, out p_status integer, id_asociat varchar, nume_d varchar, cif_d varchar,
	dom_d varchar, cota_d varchar, venit_d varchar, pierd_d varchar
) language sql as $$
	insert into d204_loader_v1.asociat values (
		default, currval('d204_loader_v1.declaratie204_id_seq'), id_asociat, nume_d, cif_d, dom_d, cota_d,
		venit_d, pierd_d);
	select null::varchar, 0;
$$;

create function d204_loader_v1.end_declaratie(out p_msg varchar, out p_status integer, p_nr_erori integer)
language sql as $$
	update d204_loader_v1.declaratie204 set nr_erori = p_nr_erori where id = currval('d204_loader_v1.declaratie204_id_seq');
	select null::varchar, 0;
$$;

-- d204_loader_v2
create schema d204_loader_v2;

create table d204_loader_v2.d204 (
	id serial primary key, luna varchar, an varchar, d_rec varchar, totalPlata_A varchar, nume varchar,
	cif varchar, adresa varchar, telefon varchar, fax varchar, email varchar, den_r varchar,
	cif_r varchar, adresa_r varchar, telefon_r varchar, fax_r varchar, email_r varchar,
	categ_venit varchar, forma_org varchar, modif_exerc varchar, det_ven_net varchar, nr_asoc varchar,
	CAEN varchar, judet varchar, localitate varchar, sector varchar, sediu varchar, nr_contr varchar,
	data_contr varchar, nr_doc varchar, data_doc varchar, data_I varchar, data_F varchar,
	venit3 varchar, chelt3 varchar, net3 varchar, pierd3 varchar, nr_erori integer
);

create table d204_loader_v2.asociat (
	id serial primary key, id_d204 integer references d204_loader_v2.d204, nume_d varchar,
	cif_d varchar, dom_d varchar, cota_d varchar, venit_d varchar, pierd_d varchar
);

create table d204_loader_v2.anexa (
	id serial primary key, id_d204 integer references d204_loader_v2.d204, loc varchar, judet2 varchar,
	oRegularizare varchar
);

create table d204_loader_v2.produse (
	id serial primary key, id_anexa integer references d204_loader_v2.anexa, nume varchar,
	supr varchar, suprImp varchar, suprNimp varchar, norma varchar, normaRed varchar, venit varchar
);

create function d204_loader_v2.insert_d204(
	out p_msg varchar, out p_status integer, luna varchar, an varchar, d_rec varchar,
	totalPlata_A varchar, nume varchar, cif varchar, adresa varchar, telefon varchar, fax varchar,
	email varchar, den_r varchar, cif_r varchar, adresa_r varchar, telefon_r varchar, fax_r varchar,
	email_r varchar, categ_venit varchar, forma_org varchar, modif_exerc varchar, det_ven_net varchar,
	nr_asoc varchar, CAEN varchar, judet varchar, localitate varchar, sector varchar, sediu varchar,
	nr_contr varchar, data_contr varchar, nr_doc varchar, data_doc varchar, data_I varchar,
	data_F varchar, venit3 varchar, chelt3 varchar, net3 varchar, pierd3 varchar
) language sql as $$
	insert into d204_loader_v2.d204 values (
		default, luna, an, d_rec, totalPlata_A, nume, cif, adresa, telefon, fax, email, den_r, cif_r,
		adresa_r, telefon_r, fax_r, email_r, categ_venit, forma_org, modif_exerc, det_ven_net, nr_asoc,
		CAEN, judet, localitate, sector, sediu, nr_contr, data_contr, nr_doc, data_doc, data_I, data_F,
		venit3, chelt3, net3, pierd3, null);
	select null::varchar, 0;
$$;

create function d204_loader_v2.insert_asociat(
	out p_msg varchar, out p_status integer, nume_d varchar, cif_d varchar, dom_d varchar,
	cota_d varchar, venit_d varchar, pierd_d varchar
) language sql as $$
	insert into d204_loader_v2.asociat values (
		default, currval('d204_loader_v2.d204_id_seq'), nume_d, cif_d, dom_d, cota_d, venit_d, pierd_d);
	select null::varchar, 0;
$$;

create function d204_loader_v2.insert_anexa(
	out p_msg varchar, out p_status integer, loc varchar, judet2 varchar, oRegularizare varchar
) language sql as $$
	insert into d204_loader_v2.anexa values (
		default, currval('d204_loader_v2.d204_id_seq'), loc, judet2, oRegularizare);
	select null::varchar, 0;
$$;

create function d204_loader_v2.insert_produse(
	out p_msg varchar, out p_status integer, nume varchar, supr varchar, suprImp varchar,
	suprNimp varchar, norma varchar, normaRed varchar, venit varchar
) language sql as $$
	insert into d204_loader_v2.produse values (
		default, currval('d204_loader_v2.anexa_id_seq'), nume, supr, suprImp, suprNimp, norma, normaRed,
		venit);
	select null::varchar, 0;
$$;

create function d204_loader_v2.end_declaratie(out p_msg varchar, out p_status integer, p_nr_erori integer)
language sql as $$
	update d204_loader_v2.d204 set nr_erori = p_nr_erori where id = currval('d204_loader_v2.d204_id_seq');
	select null::varchar, 0;
$$;
