/*
 * Warns when the validated field holds a value above zero while the UF of the Registro0030 kept in
 * the session is not "ES". On that warning it also builds a 9100 record through
 * Registro9100Builder, if the persistence, descriptor, session and occurrence control are all
 * present. The 9100 record carries the field, the message id, the rule name and the PER_APUR of
 * the parent record. An empty field, a missing Registro0030, a value of zero or less, or UF "ES"
 * each yield Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;

public class RegraFunresEstado extends ValidadorAbstratoEcf implements
		IValidadorCampoConteudo {



	/**
	 * The session is injected and must already hold the Registro0030 under that key, or the check
	 * is skipped.
	 */
	@Inject
	private SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		Registro registro0030 = (Registro) sessao
				.getObjetoNaSessao("Registro0030");

		if (!Campo.verificaVazio(valorCampo) && registro0030 != null) {
			String Uf0030 = null;
			// When Registro0030 has no UF field, Uf0030 becomes "", which is not "ES", so a
			// positive value is still warned about.
			Uf0030 = registro0030.getCampo("UF") != null ? registro0030
					.getCampo("UF").getValor() :"";

			// Converte o campo em um BigDecimal para comparar
			// com o valor permitido (zero).
			BigDecimal valor = new BigDecimal(valorCampo.replace(",", "."));
			// compareTo ignores scale, so "0,00" becomes 0.00 and equals zero, giving Sucesso.
			// "1,50" becomes 1.50, which is above zero, so the warning path runs unless the UF is
			// "ES".
			if ((valor.compareTo(new BigDecimal(0)) > 0)
					&& !Uf0030.equals("ES")) {
				String idMsg = MensagensValidador.MSG_FUNRES_ESTADO.name();
				try {
					// Lê o registro pai para obter o período de apuração
					// e gera o registro 9100
					if (persistencia != null && descritor != null
							&& sessao != null && controleOcorrencia != null) {
						// The parent is looked up by the parent's metadata and this record's
						// parent id, and its PER_APUR becomes the period of the 9100 record.
						Registro regN030 = persistencia.getRegistroDAO()
								.selecionarRegistro(
										registro.getMetadadosRegistro()
												.getMetadadosRegistroPai(),
										registro.getIdPai());

						Registro9100Builder builder = new Registro9100Builder(
								descritor, registro);
						builder.addCampo(campo)
								.addMensagemRegra(idMsg, null)
								.addNomeRegra("REGRA_FUNRES_ESTADO")
								.addPeriodoApuracao(
										regN030.getCampo("PER_APUR")
												.getValor()).
										build(sessao, controleOcorrencia);

					}
				} catch (ExcecaoRegistroCorrompido | NumberFormatException
						| ExcecaoAcessoPersistencia erro) {
					// Errors while building are only printed, and the result stays the warning.
					erro.printStackTrace();

				}

				// Same message id as the 9100 record, so both point to one rule.
				return FabricaInconsistencia.getSingleton().getAdvertencia(
						idMsg, registro, campo, null);
			} else {
				return new Sucesso();
			}
		} else {
			return new Sucesso();
		}
	}
}
