/*
 * Runs one query through the persistence DAO and turns each returned row into an error flagged on
 * its COD_ITEM field. validarRegistro picks the query through getQuery and the message through
 * getMensagem, so subclasses can change either while keeping the loop and the error cap read from
 * ConfiguracoesAplicacao.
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

@Deprecated
public class RegraValidaSemSubstituicaoK255 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String campoCorrespondente = "COD_ITEM";
	
	/**
	 * Read on every validarRegistro call; subclasses override it to search another query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_SEM_SUBSTITUICAO_K255.toString();
	}
	
	protected String getMensagem() {
		return MensagensValidador.MSG_VALIDA_SEM_SUBSTITUICAO.name();
	}
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty, so the query gets no bound parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registrosIncosistentes) {
				
				// Adds while the list holds at most maximoErros items, so up to maximoErros + 1
				// are kept: with a maximum of 100 the list stops at 101. Later rows are still read
				// but dropped.
				if (inconsistencias.size() <= maximoErros) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
			
			registrosIncosistentes.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// On either error the trace is printed and the errors gathered so far are returned.
			e.printStackTrace();
		} catch (ExcecaoArquivo e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagem();
		Campo campo = registro.getCampo(campoCorrespondente);

		// Null is passed as the extra message value, unlike the total rules, which pass field 0.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
