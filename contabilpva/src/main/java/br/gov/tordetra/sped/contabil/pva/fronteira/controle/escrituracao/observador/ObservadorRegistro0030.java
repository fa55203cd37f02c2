/*
 * Enables or disables the NIRE field on screen whenever the user navigates to a record, based on
 * IND_NIRE in the record 0000 kept in the session under "Registro0000". Only the navigation
 * callback has behavior: the other callbacks are empty and isAtivo reports false. An IND_NIRE of
 * "0" disables the field and clears its value. Any other value, null included, enables it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditMascaraNireSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0030 implements IObservadorRegistro {

    @Inject
    private SessaoVep sessao;
    
    @Override
    public boolean isAtivo() {
        return false;
    }

    @Override
    public void setAtivo(boolean ativo) {
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public void notificarPreAlteracao(Registro registroAlterado) {
    }

    @Override
    public void notificarAlteracaoRegistro(Registro registroAlterado) {
    }

    @Override
    public void notificarPreInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void notificarInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {
    }

    @Override
    public void notificarExclusaoRegistro(Registro registroExcluido) {
    }

    @Override
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

    @Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

    @Override
    public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
        // If the session holds no record 0000, or it has no IND_NIRE field, the method returns
        // without changing the NIRE field.
        Registro resistro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (resistro0000 == null) {
            return;
        }
        Campo campoIndNire = resistro0000.getCampo("IND_NIRE");
        if (campoIndNire == null) {
            return;
        }
        String indNire = campoIndNire.getValor();
        String nomeCampo = "NIRE";
        // The cast requires the panel's NIRE component to be a JEditMascaraNireSwixml, otherwise a
        // ClassCastException is thrown.
        JEditMascaraNireSwixml editNire = (JEditMascaraNireSwixml) painel.obterCampoDaTela(nomeCampo);
        // Calling equals on the constant avoids a null check: "0" gives false, while "1" or a null
        // value gives true.
        boolean habilitar = !"0".equals(indNire);
        MetadadosEdicaoCampo mec = registroNovo.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();
        UtilPpgdEdits.habilitar(editNire, habilitar);
        // The enabled state is stored in the field's editing metadata as well as on the widget, so
        // both agree.
        mec.setHabilitado(habilitar);
        if (!habilitar) {
            // The widget content and the record value are both cleared, so no stale NIRE remains
            // once the field is disabled.
            editNire.getInformacao().setConteudo("");
            registroNovo.getCampo(nomeCampo).setValor("");
        }
    }

    @Override
    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
    }

}
