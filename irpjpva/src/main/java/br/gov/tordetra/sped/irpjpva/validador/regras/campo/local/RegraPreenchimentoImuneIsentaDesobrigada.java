/*
 * Rejects any value in the validated field when record 0010 has FORMA_TRIB 8 or 9 and APUR_CSLL
 * "D". Record 0010 is first taken from the session under "Registro0010". If it is absent there, it
 * is loaded through the injected persistence layer using the descriptor's metadata for "0010".
 * When neither source yields the record, the field passes unchecked.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Map;

public class RegraPreenchimentoImuneIsentaDesobrigada implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Inject
	private SessaoVep sessao;

	@Inject
	private IPersistencia persistencia;

	@Inject
	private DescritorEscrituracao descritor;

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		// A failed lookup is swallowed, and its stack trace is printed only when the descriptor id
		// is not "tela-criar-escrituracao". reg0010 then stays null and the rule succeeds.
		if (reg0010 == null) {
			try {
				reg0010 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"), new ArrayList<>());
			} catch (Exception e) {
				if(!this.descritor.getId().equals("tela-criar-escrituracao"))
					e.printStackTrace();
			}
		}

		if (reg0010 != null) {
			// matches with "8|9" must cover the whole FORMA_TRIB value, so "8" or "9" qualify
			// while "89" does not. "D" on APUR_CSLL is compared case-sensitively, and the field
			// counts as filled only if it is non-null and non-empty.
			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
			String apurCsll = reg0010.getCampo("APUR_CSLL").getValor();

			// Se a apuração for imune ou isenta
			if (campo.getValor() != null && !campo.getValor().isEmpty() && (formaTrib.matches("8|9") && "D".equals(apurCsll))) {

				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IMUNE_ISENTA_DESOBRIGADA.name(), registro, campo, null);

			}
		}


		return new Sucesso();

	}

	public void parametrizar(Map<String, Object> parametros) {

	}

}
