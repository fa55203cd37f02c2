/*
 * Keeps the W200 records consistent with the W100 record being edited, with the same two-stage
 * deletion flow, but IND_CONTROLADORA follows DT_FIN. An edit of IND_CONTROLADORA or IND_ENTREGA
 * that makes W200 disallowed while rows exist prompts the user; refusal restores the old value,
 * and acceptance sets the global ALTERACAO_W200 flag. notificarPreAlteracao consumes that flag
 * with a second prompt, stores the answer under ALTERACAO_ESTRUTURA_CONFIRMADA, and on yes removes
 * W200 and its direct child types. Navigation resets both flags and enables IND_CONTROLADORA only
 * when DT_FIN of the session's 0000 record begins with "3112". Otherwise the field's widget code
 * and record value are cleared.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import com.google.inject.Inject;

import java.util.Map;

import javax.swing.JOptionPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador para o registro W100.
 */
public class ObservadorRegistroW100V2 implements IObservadorRegistro {

	/**
	 * Holds "Registro0000", "RegistroW100" and the confirmation flag that these handlers read and
	 * write.
	 */
	@Inject
	private SessaoVep sessao;

	@Inject
	private FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * Queried with null arguments, so the W100 to judge is placed under "RegistroW100" in the
	 * session just before each call.
	 */
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;

	/**
	 * Runs on each W100 shown: it reapplies the DT_FIN rule and clears ALTERACAO_W200 and the
	 * confirmation flag left by an earlier record.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painelRegistro, Registro registroNovo, Registro registroAntigo) {
		regraHabilitaIndControladora(painelRegistro, registroNovo);
		// Without this reset, a flag raised while editing another record would trigger the
		// deletion prompt on this one.
		Registry.getInstance().set("ALTERACAO_W200", false);
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);
	}

	/**
	 * Only IND_CONTROLADORA and IND_ENTREGA lead to the W200 check; edits to other fields pass
	 * through untouched.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo jEditCampoAlterado, String nomeCampoAlterado,
			String novoValorCampo, String antigoValorCampo, Registro registro) {

		if ( nomeCampoAlterado.equals("IND_CONTROLADORA") || nomeCampoAlterado.equals("IND_ENTREGA")) {
			gerenciarExistenciaW200(jEditCampoAlterado, nomeCampoAlterado, novoValorCampo, antigoValorCampo, registro);
		}
	}

	/**
	 * Gerencia a existencia do W200
	 */
	private void gerenciarExistenciaW200(JEditCampo jEditCampoAlterado, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registroNovo) {
		// Only records the user's decision; the actual removal waits for notificarPreAlteracao.
		// Persistence errors are handed to TratadorExcecao.
		try {
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W200");
			long qtdW200 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			
			// Saves the session's W100 and swaps in the edited record for the obligation query,
			// then restores it, so the query sees the new field values without the session keeping
			// them.
			Registro registroAntigo = (Registro) sessao.getObjetoNaSessao("RegistroW100");
			sessao.putObjetoNaSessao("RegistroW100", registroNovo);

			EnumTipoObrigatoriedadeRegistro obrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(null, metadadosRegistro, null);
			
			sessao.putObjetoNaSessao("RegistroW100", registroAntigo);
			
			// If W200 is still allowed or required, ALTERACAO_W200 keeps whatever value it had.
			if (obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) ) {
				if (qtdW200 > 0) {
					String mensagem = MensagensSistema.MSG_APAGAR_W200.getMensagem();

					int apagarW200 = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
					// NO_OPTION restores antigoValorCampo on both the screen and the record; any
					// other answer sets the pending-deletion flag.
					if (apagarW200 == JOptionPane.NO_OPTION) {
						jEditCampoAlterado.getInformacao().setConteudo(antigoValorCampo);
						registroNovo.getCampo(nomeCampoAlterado).setValor(antigoValorCampo);
					} else {
						Registry.getInstance().set("ALTERACAO_W200", true);
					}
				} else {
					// No stored W200 means nothing to remove, so the save proceeds without the
					// second prompt.
					Registry.getInstance().set("ALTERACAO_W200", false);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Example: a DT_FIN value beginning "3112" enables the field. A value beginning "3006"
	 * disables it and empties both the widget code and the record value, as does a missing 0000
	 * record, since "" never starts with "3112".
	 */
	private void regraHabilitaIndControladora(PainelRegistro painelRegistro, Registro registro) {

		String nomeCampo = "IND_CONTROLADORA";

		// The cast requires this widget to be a JEditCodigoSwixml, the type
		// setValorCodigoCampoCodigo needs; any other widget type throws ClassCastException.
		JEditCodigoSwixml editIndControladora = (JEditCodigoSwixml) painelRegistro.obterCampoDaTela(nomeCampo);
		MetadadosEdicaoCampo mecIndControladora = registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();

		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin = reg0000 != null ? reg0000.getCampo("DT_FIN").getValor() : "";

		if ( dtFin.startsWith("3112"))
			UtilObservador.habilitaCampoELimpa(editIndControladora, mecIndControladora, true);
		else {
			UtilObservador.habilitaCampoELimpa(editIndControladora, mecIndControladora, false);
			// Both the displayed code and the stored value are emptied, so a disabled
			// IND_CONTROLADORA keeps no earlier choice.
			UtilObservador.setValorCodigoCampoCodigo(editIndControladora, "");
			registro.getCampo(nomeCampo).setValor("");
		}

	}

	@Override
	public void parametrizar(Map<String, Object> args) {
	}

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampoAlterado, String novoValorCampo,
			String antigoValorCampo, Registro registro) { }

	/**
	 * Acts only when ALTERACAO_W200 is true. It sets the confirmation to false, asks with "W200 e
	 * filhos" in the message, and on YES_OPTION sets it to true before deleting.
	 */
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		Boolean alteracaoEstrutura = (Boolean) Registry.getInstance().get("ALTERACAO_W200");
		if (alteracaoEstrutura) {
			sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", false);
			String regs = "W200 e filhos";
			String mensagem = String.format(
					MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), regs);
			int confirmar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
			if (confirmar == JOptionPane.YES_OPTION) {
				sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
				try {
					// A deletion error goes to TratadorExcecao while the confirmation already
					// recorded as true is kept.
					gerenciarW200(registroAlterado);
				} catch (ExcecaoAcessoPersistencia e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
		}
	}

	/**
	 * Clears the confirmation once the alteration is applied, as navigation does.
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);
	}

	/**
	 * Repeats the obligation check for the altered record through the same session swap. It
	 * deletes only when W200 must not exist and the count is above zero, returning true then and
	 * false otherwise.
	 */
	private boolean gerenciarW200(Registro registroAlterado) throws ExcecaoAcessoPersistencia {

		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W200");
		long qtdW200 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
		
		Registro registroAntigo = (Registro) sessao.getObjetoNaSessao("RegistroW100");
		sessao.putObjetoNaSessao("RegistroW100", registroAlterado);

		EnumTipoObrigatoriedadeRegistro obrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(null, metadadosRegistro, null);
		
		sessao.putObjetoNaSessao("RegistroW100", registroAntigo);
		
		if (obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) && qtdW200 > 0) {
			persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
			// Each type returned by getMetadadosRegistros is emptied after W200 itself, one level
			// deep.
			for (MetadadosRegistro metadadosRegistroFilho : metadadosRegistro.getMetadadosRegistros()) {
				persistencia.getRegistroDAO().removerTodos(metadadosRegistroFilho);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * These notifications carry no W100 rule and are left empty.
	 */
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) { }
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) { }
	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) { }
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) { }
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) { }

}
