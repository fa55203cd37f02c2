/*
 * Validates each record as it is read, in two passes over the record's metadata. Validators of
 * type VALIDADOR_APOS_LEITURA_REGISTRO run first on the record, and any inconsistency they return
 * clears the record's valid flag. Next, VALIDADOR_CAMPO validators run on the read fields, matched
 * to the expected field metadata by position. Validators for which RegistroUtils reports a formula
 * are skipped, and each inconsistency goes to the injected IRegistrarInconsistencia. With
 * LOGAR_VALIDACAO set, elapsed milliseconds per record and validator accumulate in a session map.
 */
package br.gov.tordetra.sped.irpjpva.validador.observador;

import br.gov.tordetra.comum.util.Stopwatch;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValidacoesAoLerRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class ObsValidacoesAoLerRegistroEcf extends
		ObsValidacoesAoLerRegistro {
	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	protected boolean logarValidacao = false;
	
	Stopwatch stopwatch = new Stopwatch();
	HashMap<String, Long> tempos = null;
	
	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		// MAP_TEMPO is the session's own map, so the times added below persist across records; it
		// must be present whenever LOGAR_VALIDACAO is true.
		if (sessao.getObjetoNaSessao("LOGAR_VALIDACAO") != null) {
			this.logarValidacao = (Boolean) sessao.getObjetoNaSessao("LOGAR_VALIDACAO");
			this.tempos = (HashMap<String, Long>) sessao.getObjetoNaSessao("MAP_TEMPO");
		}
		
		// Every record starts valid, and within this method only record-level inconsistencies
		// below clear the flag.
		registro.setRegistroValido(true);
			
		
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		
		for (MetadadosValidador metadadosValidador : metadadosRegistro .getMetadadosValidadores()) {

			if ( metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO )
				continue;

			IValidadorAoLerRegistro validador = (IValidadorAoLerRegistro) fabricaObjetos.getInstancia(metadadosValidador);

			if (RegistroUtils.existeFormulaParaRegra(metadadosRegistro, null, metadadosValidador, fabricaObjetos, sessao)) {
				
				continue;
			}

			List<Inconsistencia> inconsistencias;
			if ( logarValidacao ) {
				stopwatch.start();
				inconsistencias = validador.validarRegistro(registro);
				stopwatch.stop();
				
				// The key is the record id and validator id joined by a tab, the same form
				// ObsValLerTodosRegEcf logs.
				String id = metadadosRegistro.getId() + "\t" + metadadosValidador.getId();
				
				// The first run stores the elapsed time and later runs add to it: 3 ms then 5 ms
				// leaves 8 under that key.
				Long tempoAcumulado = tempos.get(id);
				if ( tempoAcumulado == null )
					tempoAcumulado = stopwatch.elapsedTimeMillis();
				else
					tempoAcumulado += stopwatch.elapsedTimeMillis();
				
				tempos.put(id, tempoAcumulado);
			} else {
				inconsistencias = validador.validarRegistro(registro);
			}

			if (inconsistencias.size() > 0) {
				registro.setRegistroValido(false);
				for (Inconsistencia inconsistencia : inconsistencias) {
					controleRegistroErro .adicionarInconsistencia(inconsistencia);
				}

			}

		}
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();

		// Fields pair with metadata by index. With 5 fields read and 7 expected, only the first 5
		// are checked, and read fields beyond the metadata are never checked here.
		int qtdCamposAValidar = Math.min(camposLidos.size(), camposPrevistos.size());
		for (int i = 0; i < qtdCamposAValidar; i++) {
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			List<MetadadosValidador> metadadosValidadores = metadadosCampo.getMetadadosValidadores();
			// Fields with a null or empty validator list are skipped.
			if ( metadadosValidadores != null && metadadosValidadores.size() > 0 ) {

				for (MetadadosValidador metadadosValidador : metadadosValidadores) {

					if ( metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_CAMPO )
						continue;

					IValidadorCampoConteudo validador = (IValidadorCampoConteudo) fabricaObjetos.getInstancia(metadadosValidador);

					if (RegistroUtils.existeFormulaParaRegra(metadadosRegistro, metadadosCampo, metadadosValidador, fabricaObjetos, sessao)) {
						
						continue;
					}

					Resultado resultado;
					
					if ( logarValidacao ) {
						stopwatch.start();
						resultado = validador.validar(camposLidos.get(i), registro);
						stopwatch.stop();
						String id = metadadosRegistro.getId() + "\t" + metadadosValidador.getId();
						
						Long tempoAcumulado = tempos.get(id);
						if ( tempoAcumulado == null )
							tempoAcumulado = stopwatch.elapsedTimeMillis();
						else
							tempoAcumulado += stopwatch.elapsedTimeMillis();
						
						tempos.put(id, tempoAcumulado);
					} else {
						resultado = validador.validar(camposLidos.get(i), registro);
					}

					// Any other Resultado counts as a pass and is discarded.
					if (resultado instanceof Inconsistencia) {
						controleRegistroErro.adicionarInconsistencia((Inconsistencia) resultado);

					}

				}
			}
		}

	}

	
	@Override
	public void ativarObservador(boolean ativar) {
		this.ativar = ativar;
	}

	@Override
	public boolean isObservadorAtivo() {
		return this.ativar;
	}

	/**
	 * Returning false opts out of non-records and unexpected records; executarComRegistroInvalido
	 * returns true, so invalid records are still handled.
	 */
	@Override
	public boolean executarComNaoRegistro() {
		return false;
	}

	@Override
	public boolean executarComRegistroDiferenteEsperado() {
		return false;
	}

	@Override
	public boolean executarComRegistroInvalido() {
		return true;
	}

}
