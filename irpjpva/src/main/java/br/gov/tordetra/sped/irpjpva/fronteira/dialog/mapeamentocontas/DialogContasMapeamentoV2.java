/*
 * Overrides the OK action of the account-mapping dialog. It reads the selected analytic accounts
 * from the controller and warns if there are none. Otherwise it runs the controller's
 * wait-annotated method with the list behind a waiting indicator, then closes the dialog.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.dialog.mapeamentocontas;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpj.nucleo.controle.mapeamentocontas.ControleMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.JFrame;

public class DialogContasMapeamentoV2 extends DialogContasMapeamento {

	private static final long serialVersionUID = 1L;

	public DialogContasMapeamentoV2(JFrame janelaPai,
			ControleMapeamentoContas controleParam)
			throws ExcecaoAcessoPersistencia {
		super(janelaPai, controleParam);
	}
	
	
	@Override
	protected void executarAcaoOk() {
		try {
			List<ContaContabilMapeamento> lista = controle.obterContasAnaliticasSelecionadas();
			// With an empty selection the dialog stays open, so the user can still choose
			// accounts.
			if (lista.isEmpty()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione uma ou mais contas an\u00e1liticas cont\u00e1beis!");
			} else {
				try {
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
							"V2 - Incluindo contas selecionadas para mapeamento...",  controle, new Object[]{lista});		
				} catch (Exception exc) {
					// Errors during inclusion are handled here, and the dialog still closes
					// afterwards.
					TratadorExcecao.getSingleton().tratarExcecao(exc);
				}				
				setVisible(false);
				dispose();
			}			
		} catch (ExcecaoAcessoPersistencia eap) {
			// If reading the selection fails, the dialog stays open.
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
	}	
}
