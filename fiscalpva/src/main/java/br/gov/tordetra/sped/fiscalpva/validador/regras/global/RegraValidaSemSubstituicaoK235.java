/*
 * Reports an error on COD_ITEM for rows returned by a stored query after all records are read. The
 * number of errors it keeps is capped by the application's configured maximum. getQuery and
 * getMensagem are protected hooks, so subclasses such as RegraValidaSemSubstituicaoK235_V2A10E4V2
 * can swap the query. Persistence and file failures are logged at fine level, and the errors
 * gathered so far are returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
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
import java.util.logging.Logger;

@Deprecated
public class RegraValidaSemSubstituicaoK235 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Logger obtained through RelatorioLogger; both catch blocks write to it at fine level only.
	 */
	private static Logger LOGGER = RelatorioLogger.getLogger(RegraValidaSemSubstituicaoK235.class.getName());
	protected String campoCorrespondente = "COD_ITEM";

	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_SEM_SUBSTITUICAO_K235.toString();
	}

	protected String getMensagem(){
		return MensagensValidador.MSG_VALIDA_SEM_SUBSTITUICAO.name();
	}

	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),parametros);
			// IIteradorRegistro is used directly in a for-each loop, so it is Iterable over
			// Registro.
			for (Registro registro : registrosIncosistentes) {
				// The size check runs before each add, so the list can reach maximoErros + 1
				// entries. With a maximum of 3, rows are added while the size is 0 through 3,
				// giving 4. Later rows are still iterated but ignored.
				if (inconsistencias.size() <= maximoErros) {
					inconsistencias.add(this.getInconsistencia(registro));
				}
			}
			registrosIncosistentes.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			LOGGER.fine("Erro de acesso a persistência" + e.getMessage());
		} catch (ExcecaoArquivo e) {
			LOGGER.fine("Erro de acesso a arquivo" + e.getMessage());
		}

		return inconsistencias;	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();

		Campo campo = registro.getCampo(this.campoCorrespondente);
		// null is passed as the extra value, so the message carries only the id, the record and
		// the COD_ITEM field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;	}

}
