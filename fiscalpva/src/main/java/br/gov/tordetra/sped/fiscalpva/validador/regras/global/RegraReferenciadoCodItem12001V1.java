/*
 * Finds the records whose item code is not referenced by any of a fixed list of referencing record
 * fields, and reports one inconsistency per such record. validarRegistro asks the registro DAO to
 * render one SQL fragment per (record, field) pair returned by getReferencias. It folds the
 * fragments into one text with the A_UNION_B template, passes that text as REFERENCIANTES to a
 * final query, and turns each returned Registro into an Inconsistencia. Subclasses change the list
 * by overriding getReferencias and keep this loop.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReferenciadoCodItem12001V1 extends RegraReferenciadoAbstrata {

	/**
	 * Returns the enum constant's name rather than a rendered text, so the message key stays
	 * stable if the constant's wording changes.
	 */
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	/**
	 * Returns the fixed field name COD_ITEM; validarRegistro in this class never calls it.
	 */
	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	/**
	 * Each entry pairs a record code (id) with the name of the field in that record (valor) that
	 * holds an item code. The array size of 39 must equal the last index plus one, so adding an
	 * entry means raising the size as well. K220 appears twice because two of its fields are
	 * checked. Subclasses call this method and prepend their own entries, so index 0 changes along
	 * the chain.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] referencias = new ParametroCampoValor[39];
		referencias[0] = new ParametroCampoValor("0210", "COD_ITEM_COMP");
		referencias[1] = new ParametroCampoValor("C170", "COD_ITEM");
		referencias[2] = new ParametroCampoValor("C197", "COD_ITEM");
		referencias[3] = new ParametroCampoValor("C321", "COD_ITEM");
		referencias[4] = new ParametroCampoValor("C370", "COD_ITEM");
		referencias[5] = new ParametroCampoValor("C425", "COD_ITEM");
		referencias[6] = new ParametroCampoValor("C470", "COD_ITEM");
		referencias[7] = new ParametroCampoValor("C510", "COD_ITEM");
		referencias[8] = new ParametroCampoValor("C610", "COD_ITEM");
		referencias[9] = new ParametroCampoValor("D110", "COD_ITEM");
		referencias[10] = new ParametroCampoValor("D197", "COD_ITEM");
		referencias[11] = new ParametroCampoValor("D510", "COD_ITEM");
		referencias[12] = new ParametroCampoValor("D610", "COD_ITEM");
		referencias[13] = new ParametroCampoValor("E113", "COD_ITEM");
		referencias[14] = new ParametroCampoValor("E240", "COD_ITEM");
		referencias[15] = new ParametroCampoValor("E531", "COD_ITEM");
		referencias[16] = new ParametroCampoValor("G140", "COD_ITEM");
		referencias[17] = new ParametroCampoValor("H010", "COD_ITEM");
		referencias[18] = new ParametroCampoValor("K200", "COD_ITEM");
		referencias[19] = new ParametroCampoValor("K210", "COD_ITEM_ORI");
		referencias[20] = new ParametroCampoValor("K215", "COD_ITEM_DEST");
		referencias[21] = new ParametroCampoValor("K220", "COD_ITEM_ORI");
		referencias[22] = new ParametroCampoValor("K220", "COD_ITEM_DEST");
		referencias[23] = new ParametroCampoValor("K230", "COD_ITEM");
		referencias[24] = new ParametroCampoValor("K235", "COD_ITEM");
		referencias[25] = new ParametroCampoValor("K250", "COD_ITEM");
		referencias[26] = new ParametroCampoValor("K255", "COD_ITEM");
		referencias[27] = new ParametroCampoValor("K260", "COD_ITEM");
		referencias[28] = new ParametroCampoValor("K265", "COD_ITEM");
		referencias[29] = new ParametroCampoValor("K270", "COD_ITEM");
		referencias[30] = new ParametroCampoValor("K275", "COD_ITEM");
		referencias[31] = new ParametroCampoValor("K280", "COD_ITEM");
		referencias[32] = new ParametroCampoValor("1105", "COD_ITEM");
		referencias[33] = new ParametroCampoValor("1300", "COD_ITEM");
		referencias[34] = new ParametroCampoValor("1370", "COD_ITEM");
		referencias[35] = new ParametroCampoValor("1400", "COD_ITEM_IPM");
		referencias[36] = new ParametroCampoValor("1510", "COD_ITEM");
		referencias[37] = new ParametroCampoValor("1923", "COD_ITEM");
		referencias[38] = new ParametroCampoValor("E313", "COD_ITEM");
		return referencias;
	}

	

	/**
	 * Builds the union text of all referencing fields, runs it against the records described by
	 * metadadosRegistro, and collects one inconsistency per returned record. It returns an empty
	 * list when the query yields nothing.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The same two parameter objects are reused for every getSql call. Their id and valor are
		// overwritten in place before each render, so the list never holds stale entries.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor();
		parametros.add(parametro1);
		parametros.add(parametro2);

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// Index 0 is read without a check, so getReferencias must return at least one entry,
			// and no entry may be null.
			ParametroCampoValor[] referencias = getReferencias();

			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());

			String referenciante = registroDAO.getSql(
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE
							.toString(), parametros);

			// Starting from the index-0 fragment, each pass wraps the text built so far as A and
			// the next fragment as B. With entries e0, e1 and e2, the first pass gives U(e0,e1)
			// and the second gives U(U(e0,e1),e2). The 39 entries therefore take 38 unions.
			for (int i = 1; i < referencias.length; i++) {

				// Both id and valor must be reset here, because the previous pass left the objects
				// named A and B for the union template.
				parametro1.setId("REG");
				parametro1.setValor(referencias[i].getId());
				parametro2.setId("CAMPO");
				parametro2.setValor(referencias[i].getValor());

				String unionParteB = registroDAO.getSql(
						EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE
								.toString(), parametros);

				// The same two objects now carry the accumulated text and the new fragment, so the
				// A_UNION_B render nests the earlier result inside the new one.
				parametro1.setId("A");
				parametro1.setValor(referenciante);
				parametro2.setId("B");
				parametro2.setValor(unionParteB);

				referenciante = registroDAO.getSql(
						EnumQueries.A_UNION_B.toString(), parametros);

			}

			// A fresh list with one parameter replaces the two reused objects, so the final query
			// receives only REFERENCIANTES.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REFERENCIANTES",
					referenciante));

			IIteradorRegistro registrosNaoReferenciados = registroDAO
					.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(),
							parametros);

			// Each record returned by the query becomes one inconsistency, built by the inherited
			// getInconsistencia.
			for (Registro registro : registrosNaoReferenciados) {

				inconsistencias.add(getInconsistencia(registro));
			}

			// The iterator is closed only after it has been fully read.
			registrosNaoReferenciados.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}
}
