/*
 * Checks that COD_ITEM values are referenced by composing a union query over twenty-one
 * register/field pairs and running it through the registro DAO. The fragment for each pair comes
 * from the same template, and the fragments are chained pairwise with the A_UNION_B template. The
 * composed text is passed as REFERENCIANTES to the final query. Every record that query yields is
 * reported through the inherited getInconsistencia.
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
 * Deve haver pelo menos um registro (C170, C197, C321, C370, C425, C470, C510, C610, D110, D197, D510, D610, E113, E240, H010, 1105, 1300, 1370, 1400, 1510, 1923) com o campo COD_ITEM preenchido com o CÓDIGO TIPO ITEM referenciado.
 * 
 * 
 */
public class RegraReferenciadoCodItemA9E1V1 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	/**
	 * This is the same list as RegraReferenciadoCodItemA8E1V1 without G140, so it has 21 entries.
	 * The first entry starts the union built in validarRegistro.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] pcvs = new ParametroCampoValor[21];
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
		pcvs[14] = new ParametroCampoValor("H010", "COD_ITEM");
		pcvs[15] = new ParametroCampoValor("1105", "COD_ITEM");
		pcvs[16] = new ParametroCampoValor("1300", "COD_ITEM");
		pcvs[17] = new ParametroCampoValor("1370", "COD_ITEM");
		pcvs[18] = new ParametroCampoValor("1400", "COD_ITEM");
		pcvs[19] = new ParametroCampoValor("1510", "COD_ITEM");
		pcvs[20] = new ParametroCampoValor("1923", "COD_ITEM");
		return pcvs;
	}
	
	/**
	 * Reading referencias[0] before the loop means an empty reference array fails with
	 * ArrayIndexOutOfBoundsException, which is not caught here.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Both parameter objects stay in the list for the whole composition phase. Changing their
		// id and value switches the same list between the REG/CAMPO and A/B templates without
		// rebuilding it.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor();
		parametros.add(parametro1);
		parametros.add(parametro2);

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
		
			// obtem os parâmetros da regra.
			ParametroCampoValor[] referencias = getReferencias();
			
			// The first pair produces the initial fragment, which every later union extends.
			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());
			String referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(),
					parametros);
			// REG and CAMPO are rebound at the top of each pass because the previous pass left the
			// ids as A and B. The new fragment is fetched before A and B are overwritten. For 21
			// pairs there are 20 passes, so getSql runs 1 + 2 × 20 = 41 times.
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
				// The accumulated text becomes the left operand of the next union, so the final
				// string nests to the left.
				referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);
			}
			
			// Replacing the list drops the two reused objects, so the search receives
			// REFERENCIANTES alone.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
			IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
			for (Registro registro : registrosNaoReferenciados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// This is skipped on an exception. Persistence errors are propagated to the
			// caller.
			registrosNaoReferenciados.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapping in RuntimeException keeps the checked persistence exception as the cause
			// and satisfies the override's signature.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}
}
