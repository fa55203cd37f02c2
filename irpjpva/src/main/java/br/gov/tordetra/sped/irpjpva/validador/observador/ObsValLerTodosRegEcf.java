/*
 * Runs the checks that need the whole file, triggered when registroLido receives a non-record. It
 * walks the descriptor's record hierarchy depth-first twice through a ControleHierarquia cursor.
 * The first walk counts the validators of type VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS and the
 * second invokes them, so the session progress can move from 50 to 100. Inconsistencies go to the
 * injected IRegistrarInconsistencia.
 */
package br.gov.tordetra.sped.irpjpva.validador.observador;

import br.gov.tordetra.comum.util.Stopwatch;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import com.google.inject.Inject;

import java.util.List;
import java.util.logging.Logger;

public class ObsValLerTodosRegEcf extends ObsValLerTodosReg {
	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	protected IControleHierarquia controleHierarquia;

	protected long quantidadeTotalValidacoes = 0;
	protected long qtdValidacoesExecutadas;
	
	protected boolean logarValidacao = false;
			
	Stopwatch stopwatch = new Stopwatch();
	Logger logger = null;

	/**
	 * Real records return at once; the work happens only for a non-record, which this observer
	 * accepts through executarComNaoRegistro.
	 */
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		if (registro.isRegistro()) {
			return;
		}

		// Timing is on only when the session carries LOGAR_VALIDACAO; the logger is then taken
		// from the session under the Logger class key.
		if (sessao.getObjetoNaSessao("LOGAR_VALIDACAO") != null) {
			logarValidacao = (Boolean) sessao.getObjetoNaSessao("LOGAR_VALIDACAO");
			logger = (Logger) sessao.getObjetoNaSessao(Logger.class);
		}
		
		// Switches itself off before the pass, so isObservadorAtivo reports false from here on.
		ativarObservador(false);
		sessao.putObjetoNaSessao("objetoProcessadoProgressoValidacao", "Validando regras de consolidação...");
		
		controleHierarquia = new ControleHierarquia(descritor);
		contaValidadores();
		
		// The counting walk leaves the first cursor exhausted, so a fresh one restarts from the
		// top for the real run.
		controleHierarquia = new ControleHierarquia(descritor);
		qtdValidacoesExecutadas = 0;
		atualizaProgressoSessao(qtdValidacoesExecutadas);
		invocaValidadores();
	}

	/**
	 * On each level it takes records until the cursor returns null, pushes before descending into
	 * child records, and pops once the level is exhausted; contaValidadores follows the same
	 * order.
	 */
	public void invocaValidadores() throws ExcecaoValidacao {

		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {

			for (MetadadosValidador metadadosValidador : metadadosRegistro
					.getMetadadosValidadores()) {

				if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {


					// Incremented before the formula check, so skipped validators still advance
					// progress and the count matches the total from contaValidadores.
					atualizaProgressoSessao(++qtdValidacoesExecutadas);
					
					IValidadorAoTerminarLeituraDeTodosRegistros validador = (IValidadorAoTerminarLeituraDeTodosRegistros) fabricaObjetos.getInstancia(metadadosValidador);

					// When RegistroUtils reports a formula for this rule, this validator is not
					// run.
					if (RegistroUtils.existeFormulaParaRegra(metadadosRegistro, null, metadadosValidador, fabricaObjetos, sessao)) {
						
						continue;
					}
					
					List<Inconsistencia> inconsistencias;
					if ( logarValidacao ) {
						stopwatch.start();
						 inconsistencias = validador.validarRegistro(metadadosRegistro);
						stopwatch.stop();
						// Logs a tab-separated line: record id, validator id, elapsed
						// milliseconds.
						logger.info(metadadosRegistro.getId() + "\t" + metadadosValidador.getId() + "\t" + stopwatch.elapsedTimeMillis());
					} else {
						inconsistencias = validador.validarRegistro(metadadosRegistro);
					}
					
					if (inconsistencias.size() > 0) {
						for (Inconsistencia inconsistencia : inconsistencias) {
							controleRegistroErro
									.adicionarInconsistencia(inconsistencia);
						}
					}

				}

			}

			if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
				// Pushes before recursing so the child level keeps its own position; the recursive
				// call pops it on return.
				controleHierarquia.empilhaParaProximaRecursao();
				invocaValidadores();
			}

		}

		controleHierarquia.desempilhaParaRecursaoAnterior();

	}

	private void contaValidadores() {
		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {

			for (MetadadosValidador metadadosValidador : metadadosRegistro
					.getMetadadosValidadores()) {

				if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {
					quantidadeTotalValidacoes++;
				}

			}

			if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
				controleHierarquia.empilhaParaProximaRecursao();
				contaValidadores();
			}

		}

		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	@Override
	public void ativarObservador(boolean ativar) {
		this.ativar = ativar;

	}

	@Override
	public boolean isObservadorAtivo() {

		return ativar;
	}

	/**
	 * All three return true, so this observer is also called for non-records, unexpected records
	 * and invalid records.
	 */
	@Override
	public boolean executarComNaoRegistro() {
		return true;
	}

	@Override
	public boolean executarComRegistroDiferenteEsperado() {
		return true;
	}
	
	@Override
	public boolean executarComRegistroInvalido() {
		return true;
	}
	
	// These validations fill the second half of the progress bar (50 to 100).
	protected void atualizaProgressoSessao(long qtdValidacoesExecutadas) {
		// With no counted validators there is no progress update, which avoids a division by zero.
		// The product is taken in long before dividing: 1 of 3 done gives 50 + 50/3 = 66.
		if ( quantidadeTotalValidacoes != 0 ) {
			sessao.putObjetoNaSessao("progressoValidacao", 50 + (int)(qtdValidacoesExecutadas * 50 / quantidadeTotalValidacoes));
		}
	}

}
