/*
 * Runs the descriptor's global validators once, when the read reaches the non-record mark.
 * registroLido walks a ControleHierarquia over the descriptor twice. The first walk,
 * contarValidadores, totals the global validators; the second, invocaValidadores, runs them
 * depth-first, with each record's validators before its children's, and passes every inconsistency
 * to the injected register. Both walks push a level before descending and pop at the end of each
 * level. The progress they feed is published in the session between 50 and 100.
 */
package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

/**
 * Observador da leitura que, ao fim (a marca que não é registro), percorre a hierarquia do descritor e
 * executa os validadores globais (IValidadorAoTerminarLeituraDeTodosRegistros) de cada registro.
 *
 * <p>Roda uma vez (depois se desativa), em profundidade: os validadores de um registro antes dos dos
 * seus filhos. Publica na sessão o texto da etapa ("objetoProcessadoProgressoValidacao") e o
 * progresso ("progressoValidacao", de 50 a 100).
 */
public class ObsValLerTodosReg extends ObsLeitorEscrituracaoAbstrato {

	/**
	 * Session key for the percentage, an Integer from 50 to 100, set by atualizaProgressoSessao.
	 */
	public static final String CHAVE_PROGRESSO = "progressoValidacao";

	public static final String CHAVE_OBJETO_PROCESSADO = "objetoProcessadoProgressoValidacao";

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	/**
	 * Cursor over the descriptor hierarchy; a walk consumes it, so each walk needs a fresh
	 * instance.
	 */
	protected IControleHierarquia controleHierarquia;

	/**
	 * Number of global validators counted before the run; zero suppresses progress updates.
	 */
	protected long quantidadeTotalValidacoes;

	protected long qtdValidacoesExecutadas;

	protected boolean logarValidacao;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		// Records are ignored; only the non-record mark starts the run, and only while the
		// observer is still active.
		if (registro.isRegistro() || !isObservadorAtivo()) {
			return;
		}
		// Turned off first, so a later non-record mark does not run the global validators again.
		ativarObservador(false);
		if (sessao != null) {
			sessao.putObjetoNaSessao(CHAVE_OBJETO_PROCESSADO, "Validando regras de consolidação...");
		}
		controleHierarquia = new ControleHierarquia(descritor);
		quantidadeTotalValidacoes = contarValidadores();
		// Counting left the first cursor past its last record, so a new one starts the run from
		// the top.
		controleHierarquia = new ControleHierarquia(descritor);
		qtdValidacoesExecutadas = 0;
		// With at least one validator this publishes 50, since 0 executed adds nothing.
		atualizaProgressoSessao(qtdValidacoesExecutadas);
		invocaValidadores();
	}

	/** Executa os validadores globais dos registros a partir da posição atual da hierarquia. */
	public void invocaValidadores() throws ExcecaoValidacao {
		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			for (MetadadosValidador metadadosValidador : metadadosRegistro
					.getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS)) {
				IValidadorAoTerminarLeituraDeTodosRegistros validador = (IValidadorAoTerminarLeituraDeTodosRegistros) fabricaObjetos
						.getInstancia(metadadosValidador);
				List<Inconsistencia> inconsistencias = validador.validarRegistro(metadadosRegistro);
				// Counted after each validator, whether or not it returned inconsistencies; e.g. 3
				// of 8 done publishes 50 + 150 / 8 = 68.
				atualizaProgressoSessao(++qtdValidacoesExecutadas);
				if (inconsistencias != null) {
					for (Inconsistencia inconsistencia : inconsistencias) {
						controleRegistroErro.adicionarInconsistencia(inconsistencia);
					}
				}
			}
			// A record with children descends one level; the recursive call runs the children and
			// pops back, then the loop goes on with the next sibling.
			if (!metadadosRegistro.getMetadadosRegistros().isEmpty()) {
				controleHierarquia.empilhaParaProximaRecursao();
				invocaValidadores();
			}
		}
		// Closing the level returns the cursor to the parent's position, which the caller's loop
		// continues from.
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	/** Quantos validadores globais há a partir da posição atual da hierarquia. */
	private long contarValidadores() {
		long total = 0;
		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			total += metadadosRegistro.getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS).size();
			if (!metadadosRegistro.getMetadadosRegistros().isEmpty()) {
				controleHierarquia.empilhaParaProximaRecursao();
				total += contarValidadores();
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
		return total;
	}

	/** Publica na sessão o progresso da validação global. */
	protected void atualizaProgressoSessao(long validacoesExecutadas) {
		if (sessao != null && quantidadeTotalValidacoes > 0) {
			// Integer division: 8 of 8 done gives 100; the guard on the total avoids dividing by
			// zero.
			sessao.putObjetoNaSessao(CHAVE_PROGRESSO, 50 + (int) (validacoesExecutadas * 50 / quantidadeTotalValidacoes));
		}
	}

	@Override
	public boolean executarComNaoRegistro() {
		// True so the non-record mark reaches registroLido, which acts only on it.
		return true;
	}
}
