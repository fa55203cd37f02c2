/*
 * Runs REGRA_VALIDA_VL_ABAT_NT with a zero tolerance and turns each returned row into a warning,
 * not an error. Each warning is anchored on the row's VL_ABAT_NT field and carries the row's first
 * column as extra text. The number of warnings is limited by the application's configured maximum
 * error count, read once per validation. getQuery and getMensagem are protected hooks, so a
 * subclass can swap the query or the message and keep the cap and the field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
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

/**
 * Gera advertências no campo VL_ABAT_NT dos registros retornados pela consulta da regra.
 *
 */
public class RegraValidaVlAbatNT extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private List<Inconsistencia> _inconsistencias;
	/**
	 * Name of the field each warning points at, looked up with getCampo on every returned row.
	 */
	private String campoCorrespondente = "VL_ABAT_NT";
	
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_VL_ABAT_NT.toString();
	}
	
	protected String getMensagem() {
		return MensagensValidador.MSG_VALIDA_VL_ABAT_NT.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// The tolerance is fixed at "0" here, unlike the overridable getTolerancia of the
		// child-sum base.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Read inside the try, so an ExcecaoArquivo raised in this block is caught below along
			// with persistence failures.
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosIncosistentes) {
				
				// Rows past the cap are still read from the iterator but add nothing, so the loop
				// always runs to its end and reaches fechar below.
				if (inconsistencias.size() <= maximoErros) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (ExcecaoArquivo e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		
		Campo campo = registro.getCampo(campoCorrespondente);
		
		// getAdvertencia makes this a warning. The first column is passed unformatted, without the
		// dot-to-comma change that the sum rules apply.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos =  new String[0];
		return outrosCampos;
	}	
}
