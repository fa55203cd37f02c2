/*
 * Swing-side field validator that runs a formula-based record validator against the record
 * currently shown in a panel. It turns the first inconsistency reported into a validation result
 * with a message and a severity. The record validator is created from metadata through the object
 * factory, and messages are resolved through the descriptor's message provider.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

public class ValidadorRegistroEdicaoFormula extends ValidadorDefault {

	/**
	 * Record validator built from the MetadadosValidador. The factory result must implement
	 * IValidadorAoLerRegistroFormula, or the constructor fails with a ClassCastException.
	 */
	private IValidadorAoLerRegistroFormula validador;

	private IProvedorMensagensVep provedorMensagens;

	protected IPainelExibirRegistro painelExibirRegistro;
	
	protected Formula formula;

	public ValidadorRegistroEdicaoFormula(ConfiguradorDescritor configurador,
			MetadadosValidador validador, FabricaObjetosVep fabricaObjetos,
			IPainelExibirRegistro painelExibirRegistro, Formula formula) {

		super((byte) 3);

		setVerificaVazio(true);

		// Cria a instância do validador
		this.validador = (IValidadorAoLerRegistroFormula) fabricaObjetos
				.getInstancia(validador);

		this.provedorMensagens = configurador.getProvedorDeMensagens();

		this.painelExibirRegistro = painelExibirRegistro;
		
		this.formula = formula;
	}

	public RetornoValidacao validarImplementado() {

		// With no record shown, nothing is validated and the result is 0, the same as when no
		// inconsistency is found.
		if (this.painelExibirRegistro.getRegistroExibido() != null) {

			List<Inconsistencia> inconsistencias = validador.validarRegistro(
					this.painelExibirRegistro.getRegistroExibido(),
					this.formula);

			if (inconsistencias.size() > 0) {

				// Only the first inconsistency is reported; any others are ignored.
				Inconsistencia inconsistencia = inconsistencias.get(0);

				String msg;

				try {
					// If the provider returns null or throws, the raw identifier becomes the
					// message, so some text is always set.
					msg = provedorMensagens.getMensagem(inconsistencia
							.getIdentificador(), inconsistencia
							.getParametrosMensagem());
					if (msg == null)
						msg = inconsistencia.getIdentificador();
				} catch (Exception e) {
					msg = inconsistencia.getIdentificador();
				}

				setMensagemValidacao(msg);

				byte retornoValidacao;
				// Warnings map to 2 and every other type maps to 3; the same value is stored as
				// the severity and returned.
				if (inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA)
					retornoValidacao = 2;
				else
					retornoValidacao = 3;

				setSeveridade(retornoValidacao);

				return new RetornoValidacao(retornoValidacao);
			}
		}

		return new RetornoValidacao((byte) 0);
	}
}
