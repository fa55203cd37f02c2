/*
 * Checks COD_ITEM references by building one SQL text at run time and running it against the
 * records described by the given metadata. getReferencias supplies twenty-two register/field
 * pairs. validarRegistro turns each pair into a query fragment through the DAO and folds the
 * fragments into a single union. It then runs the final query with that union as its only
 * parameter and turns each returned record into one Inconsistencia.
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
 * Deve haver pelo menos um registro (C170, C197, C321, C370, C425, C470, C510, C610, D110, D197, D510, D610, E113, E240, G140, H010, 1105, 1300, 1370, 1400, 1510, 1923) com o campo COD_ITEM preenchido com o CÓDIGO TIPO ITEM referenciado.
 * 
 * 
 */
public class RegraReferenciadoCodItemA8E1V1 extends RegraReferenciadoAbstrata {

	/**
	 * Returns the name of the message constant rather than a formatted text.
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
	 * Only the order of entries affects the fold in validarRegistro: index 0 seeds the union and
	 * the rest are appended left to right. A new array is built on every call.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] pcvs = new ParametroCampoValor[22];
		pcvs[0] = new ParametroCampoValor("C170", "COD_ITEM");
		pcvs[1] = new ParametroCampoValor("C197", "COD_ITEM");
		pcvs[2] = new ParametroCampoValor("C321", "COD_ITEM");
		pcvs[3] = new ParametroCampoValor("C370", "COD_ITEM");
		pcvs[4] = new ParametroCampoValor("C425", "COD_ITEM");
		pcvs[5] = new ParametroCampoValor("C470", "COD_ITEM");
		pcvs[6] = new ParametroCampoValor("C510", "COD_ITEM");
		pcvs[7] = new ParametroCampoValor("C610", "COD_ITEM");
		pcvs[8] = new ParametroCampoValor("D110", "COD_ITEM");
		pcvs[9] = new ParametroCampoValor("D197", "COD_ITEM");
		pcvs[10] = new ParametroCampoValor("D510", "COD_ITEM");
		pcvs[11] = new ParametroCampoValor("D610", "COD_ITEM");
		pcvs[12] = new ParametroCampoValor("E113", "COD_ITEM");
		pcvs[13] = new ParametroCampoValor("E240", "COD_ITEM");
		pcvs[14] = new ParametroCampoValor("G140", "COD_ITEM");
		pcvs[15] = new ParametroCampoValor("H010", "COD_ITEM");
		pcvs[16] = new ParametroCampoValor("1105", "COD_ITEM");
		pcvs[17] = new ParametroCampoValor("1300", "COD_ITEM");
		pcvs[18] = new ParametroCampoValor("1370", "COD_ITEM");
		pcvs[19] = new ParametroCampoValor("1400", "COD_ITEM");
		pcvs[20] = new ParametroCampoValor("1510", "COD_ITEM");
		pcvs[21] = new ParametroCampoValor("1923", "COD_ITEM");
		return pcvs;
	}
	
	/**
	 * Index 0 of getReferencias is read before the loop, so at least one pair is required. An
	 * empty array would throw ArrayIndexOutOfBoundsException, which the catch below does not
	 * intercept.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The list holds references to these two objects, which are mutated and reused for every
		// getSql call, so each setId or setValor changes what the next call receives.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor();
		parametros.add(parametro1);
		parametros.add(parametro2);

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
		
			// obtem os parâmetros da regra.
			ParametroCampoValor[] referencias = getReferencias();
			
			// The seed fragment binds REG to the register code and CAMPO to the field name of the
			// first pair.
			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());
			String referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(),
					parametros);
			// Each pass resets the ids to REG and CAMPO because the previous pass left them as A
			// and B. Fragment B must be built before the parameters are overwritten, or the union
			// would get the wrong text. With 22 pairs the loop runs 21 times, making 1 + 2 × 21 =
			// 43 getSql calls and a left-nested union ((f0 ∪ f1) ∪ f2) ∪ … of 22 fragments.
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
				referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);
			}
			
			// A fresh list carries only REFERENCIANTES, so the stale A and B parameters are not
			// sent to the final query.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
			IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
			for (Registro registro : registrosNaoReferenciados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is not closed if iteration throws. A persistence failure is
			// propagated to the caller as an unchecked exception.
			registrosNaoReferenciados.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// The override declares no checked exceptions, so the persistence exception is wrapped
			// and kept as the cause.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}
}
