/*
 * Validates COD_ITEM references against twenty-three register/field pairs by assembling a union
 * query and running it on the records given by the metadata. getReferencias fixes the pairs and
 * their order. validarRegistro asks the DAO for one fragment per pair, joins the fragments two at
 * a time with A_UNION_B, and passes the result as REFERENCIANTES to the final search. Each record
 * returned is added as one Inconsistencia, and the list is returned, empty when nothing is found.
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

/**
 * Os códigos do itens de mercadoria/serviço/...(COD_ITEM), utilizados nos
 * registros C170, C197, C321, C370, C425, C470, C495, C510, C610, D110, D197, D510,
 * D610, E113, E240, G140, H010, 1105, 1300, 1370, 1400, 1510, 1923 devem estar
 * contidos entre os valores do identificador de item (COD_ITEM), constante do
 * registro 0200.
 * 
 * 
 */
public class RegraReferenciadoCodItemAto006 extends RegraReferenciadoAbstrata {

	/**
	 * Returns the enum constant's name, not a message text.
	 */
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	/**
	 * This is the widest list in these rules: it has both C495 and D197 as well as G140, giving 23
	 * pairs. Index 0 (C170) seeds the union.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] pcvs = new ParametroCampoValor[23];
		pcvs[0] = new ParametroCampoValor("C170", "COD_ITEM");
		pcvs[1] = new ParametroCampoValor("C197", "COD_ITEM");
		pcvs[2] = new ParametroCampoValor("C321", "COD_ITEM");
		pcvs[3] = new ParametroCampoValor("C370", "COD_ITEM");
		pcvs[4] = new ParametroCampoValor("C425", "COD_ITEM");
		pcvs[5] = new ParametroCampoValor("C470", "COD_ITEM");
		pcvs[6] = new ParametroCampoValor("C495", "COD_ITEM");
		pcvs[7] = new ParametroCampoValor("C510", "COD_ITEM");
		pcvs[8] = new ParametroCampoValor("C610", "COD_ITEM");
		pcvs[9] = new ParametroCampoValor("D110", "COD_ITEM");
		pcvs[10] = new ParametroCampoValor("D197", "COD_ITEM");
		pcvs[11] = new ParametroCampoValor("D510", "COD_ITEM");
		pcvs[12] = new ParametroCampoValor("D610", "COD_ITEM");
		pcvs[13] = new ParametroCampoValor("E113", "COD_ITEM");
		pcvs[14] = new ParametroCampoValor("E240", "COD_ITEM");
		pcvs[15] = new ParametroCampoValor("G140", "COD_ITEM");
		pcvs[16] = new ParametroCampoValor("H010", "COD_ITEM");
		pcvs[17] = new ParametroCampoValor("1105", "COD_ITEM");
		pcvs[18] = new ParametroCampoValor("1300", "COD_ITEM");
		pcvs[19] = new ParametroCampoValor("1370", "COD_ITEM");
		pcvs[20] = new ParametroCampoValor("1400", "COD_ITEM");
		pcvs[21] = new ParametroCampoValor("1510", "COD_ITEM");
		pcvs[22] = new ParametroCampoValor("1923", "COD_ITEM");
		return pcvs;
	}
	
	/**
	 * At least one reference is required, because element 0 is read unconditionally before the
	 * loop. An empty array raises ArrayIndexOutOfBoundsException outside the persistence catch.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The same two mutable parameter objects back every getSql call. Their ids and values are
		// rewritten in place, so the order of the setters below determines which template
		// variables each call sees.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor();
		parametros.add(parametro1);
		parametros.add(parametro2);

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
		
			// obtem os parâmetros da regra.
			ParametroCampoValor[] referencias = getReferencias();
			
			// The fragment for the first pair binds REG to C170 and CAMPO to COD_ITEM.
			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());
			String referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(),
					parametros);
			// Each pass starts by rebinding REG and CAMPO, since the ids still read A and B from
			// the pass before. The next fragment is taken before the parameters are repurposed for
			// the union. With 23 pairs the loop runs 22 times, making 1 + 2 × 22 = 45 getSql
			// calls.
			for (int i = 1; i < referencias.length; i++) {
				parametro1.setId("REG");
				parametro1.setValor(referencias[i].getId());
				parametro2.setId("CAMPO");
				parametro2.setValor(referencias[i].getValor());
				String unionParteB = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(),
						parametros);

				parametro1.setId("A");
				parametro1.setValor(referenciante);
				parametro2.setId("B");
				parametro2.setValor(unionParteB);
				// The union result replaces referenciante and becomes operand A in the next pass,
				// giving ((f0 ∪ f1) ∪ f2) ∪ … ∪ f22.
				referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);
			}
			
			// A new list is built so that the search gets only REFERENCIANTES and not the leftover
			// A and B bindings.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
			IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
			for (Registro registro : registrosNaoReferenciados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// An exception skips this close. Errors are propagated to the caller.
			registrosNaoReferenciados.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// The checked exception cannot leave this override as declared, so it is wrapped
			// unchecked with the original as its cause.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}
}
