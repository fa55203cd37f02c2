/*
 * Reports, once all records have been read, each row returned by the stored
 * REGRA_MAIOR_ZERO_SEM_REGISTRO_FILHO query as an error. The error points at whichever quantity
 * field the row's first column selects. validarRegistro runs the query, passes each row to
 * getInconsistencia and collects the results. A persistence failure is printed, and the method
 * returns whatever was collected before it happened.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraMaiorZeroSemRegistroFilho extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Holds the field name chosen by the latest getInconsistencia call and is overwritten on every
	 * call, so its value depends on the row processed last.
	 */
	private String campoCorrespondente = "QTD_COR_POS";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The parameter list stays empty, so the query gets nothing but the record metadata.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_MAIOR_ZERO_SEM_REGISTRO_FILHO.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Releases the result iterator once every row has been turned into an inconsistency.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_MAIOR_ZERO_SEM_REGISTRO_FILHO.name();
		registro.getCampo(0).getValor();
		// o primeiro campo do resultado indica qual quantidade foi verificada
		campoCorrespondente = registro.getCampo(0).getValor().equals("negativo") ? "QTD_COR_NEG" : "QTD_COR_POS";
		Campo campo = registro.getCampo(campoCorrespondente);
		// The fixed text "maior que 0" goes into the message together with the selected quantity
		// field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "maior que 0");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message gets no extra fields, so it is built only from the arguments passed in
		// getInconsistencia.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
