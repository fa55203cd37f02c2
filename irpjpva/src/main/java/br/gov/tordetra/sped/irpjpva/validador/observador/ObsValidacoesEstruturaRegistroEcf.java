/*
 * Structure checks run per record in a fixed order: reset the valid flag, stop unless the session
 * enables them, count the record, run record-level VALIDADOR_ESTRUTURA validators, then run
 * field-level ones on fields paired with metadata by position. Any inconsistency from either level
 * clears the record's valid flag and is passed to the injected IRegistrarInconsistencia. Totalizer
 * rules are also gated by a second session flag.
 */
package br.gov.tordetra.sped.irpjpva.validador.observador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValidacoesEstruturaRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import com.google.inject.Inject;

import java.util.List;

/**
 * Counts the records read and runs the VALIDADOR_ESTRUTURA validators on records and fields, but only
 * when the session flag VALIDAR_TIPO_0 is true.
 */
public class ObsValidacoesEstruturaRegistroEcf extends
		ObsValidacoesEstruturaRegistro {

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		// Set before the session check, so a record stays marked valid even when structure
		// validation is switched off.
		registro.setRegistroValido(true);

		// A missing flag behaves like false: the method returns before counting.
		Object objetoNaSessao = sessao.getObjetoNaSessao("VALIDAR_TIPO_0");
		if ( objetoNaSessao == null )
			return;
		
		boolean validarTipoZero = (Boolean) objetoNaSessao;
		if ( !validarTipoZero )
			return;

		// As the base observer: the counts the obligatory-records check reads at the end of the reading.
		contarOcorrencia(registro);
			
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

		for (MetadadosValidador metadadosValidador : metadadosRegistro.getMetadadosValidadores()) {

			// Totalizer rules need VALIDAR_TOTALIZADORES in the session. When it is false, only
			// this validator is skipped; later record and field validators still run.
			if (metadadosValidador.getId().startsWith("REGRA_QTD_LIN_")
					|| metadadosValidador.getId().startsWith("REGRA_QTD_REG_BLC_OBRIGATORIO")) {
				// Expects a Boolean under VALIDAR_TOTALIZADORES whenever a rule with these
				// prefixes is met, since a null would fail when unboxed. This gate comes before
				// the type test, so it applies whatever the validator type.
				boolean validarTotalizadores = (Boolean) sessao.getObjetoNaSessao("VALIDAR_TOTALIZADORES");
				if (!validarTotalizadores) {
					continue;
				}
			}

			if (metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_ESTRUTURA) {

				continue;
			}

			// The factory builds the validator from its metadata; the cast assumes every
			// VALIDADOR_ESTRUTURA record validator implements IValidadorEstruturaDoRegistro.
			IValidadorEstruturaDoRegistro validador = (IValidadorEstruturaDoRegistro) fabricaObjetos
					.getInstancia(metadadosValidador);

			List<Inconsistencia> inconsistencias = validador
					.validarRegistro(registro);

			// One or more inconsistencies clear the flag; an empty list leaves it as set above.
			if (inconsistencias.size() > 0) {
				registro.setRegistroValido(false);
				for (Inconsistencia inconsistencia : inconsistencias) {
					controleRegistroErro
							.adicionarInconsistencia(inconsistencia);
				}

			}

		}

		List<MetadadosCampo> camposPrevistos = metadadosRegistro
				.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();

		int qtdCamposAValidar;
		// Takes the smaller of the two counts: 8 fields read against 6 expected checks 6, and 4
		// read against 6 checks 4.
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		for (int i = 0; i < qtdCamposAValidar; i++) {

			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			List<MetadadosValidador> metadadosValidadores = metadadosCampo
					.getMetadadosValidadores();

			if ( (metadadosValidadores != null && metadadosValidadores.size() > 0) ) {

				for (MetadadosValidador metadadosValidador : metadadosValidadores) {

					if (metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_ESTRUTURA) {

						continue;
					}

					IValidadorCampoEstrutura validador = (IValidadorCampoEstrutura) fabricaObjetos.getInstancia(metadadosValidador);

					Resultado resultado = validador.validar(camposLidos.get(i), registro);

					// An Inconsistencia from a field also invalidates the whole record; any other
					// Resultado leaves the flag alone.
					if (resultado instanceof Inconsistencia) {
						registro.setRegistroValido(false);
						controleRegistroErro
								.adicionarInconsistencia((Inconsistencia) resultado);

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
	 * Opts out of non-records and unexpected records; executarComRegistroInvalido returns true, so
	 * invalid records are still checked.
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
