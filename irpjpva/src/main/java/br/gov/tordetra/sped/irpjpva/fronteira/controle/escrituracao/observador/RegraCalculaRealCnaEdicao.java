/*
 * Keeps the fields named without the _EST suffix in step with their _EST counterparts while a
 * record is edited, unless TIP_MOEDA in the session's RegistroW100 record is BRL. Both active
 * callbacks read the BigDecimal factor stored in the session under CONVERSAO_MOEDA and stop if it
 * is absent. A field edit converts only the matching field. Moving to a record converts all eight
 * listed fields and saves the record if it is already persisted. Each conversion goes through
 * atualizarRegistroEPainel, which calls obtemValorReal and writes the result to both the record
 * and the screen component.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraCalculaRealCnaEdicao implements IObservadorRegistro {

    @Inject 
    private SessaoVep sessao;
    
    @Inject 
    private FabricaObjetosVep fabricaObjetos;       
    
    @Inject
    protected IPersistencia persistencia;
    
    @Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo,
            String nomeCampoAlterado, String novoValorCampo,
            String antigoValorCampo, Registro registro) {
        // When TIP_MOEDA is BRL the method returns before reading the panel or the factor, so
        // nothing is converted.
        if(obtemTipMoeda().equals("BRL")) return;
        PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
        ArrayList<String> nomesCampos = obtemNomesCampos();
        // The factor is read again on every notification. If it is missing, the record is left as
        // it is.
        BigDecimal conv = (BigDecimal) sessao.getObjetoNaSessao("CONVERSAO_MOEDA");        
        if(conv == null) {
            return;
        }
        // Only an edit to one of the listed _EST fields converts anything, and the loop stops at
        // the first match. For example, editing VL_IR_PAGO_EST updates VL_IR_PAGO and nothing
        // else.
        for(String nomeCampo : nomesCampos) {            
            if(nomeCampoAlterado.equals(nomeCampo)){
                atualizarRegistroEPainel(painel, registro, conv, nomeCampo, novoValorCampo);
                break;
            }
        }
    }
    
    @Override
    public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
        if(obtemTipMoeda().equals("BRL")) return;
        ArrayList<String> nomesCampos = obtemNomesCampos();
        BigDecimal conv = (BigDecimal) sessao.getObjetoNaSessao("CONVERSAO_MOEDA");
        if(conv == null) {
            return;
        }
        // Each listed field is recalculated from the _EST value already stored in the record now
        // shown.
        for(String nomeCampo : nomesCampos) {
            String valorCampo = registroNovo.getCampo(nomeCampo).getValor();
            atualizarRegistroEPainel(painel, registroNovo,  conv, nomeCampo, valorCampo);
            try {
                // Saving happens inside the loop, so a persisted record is written once per listed
                // field. A record that is not persisted changes only in memory and on screen. A
                // persistence failure goes to TratadorExcecaoFronteira, and the loop carries on
                // with the next field.
                if (registroNovo.isPersistido()) {
                    persistencia.getRegistroDAO().atualizar(registroNovo);
                }
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }        
    }

    private void atualizarRegistroEPainel(PainelRegistro painel,
            Registro registroNovo, BigDecimal conv, String nomeCampo,
            String valorCampo) {
        // Drops the four-character _EST suffix to name the target field. VL_REC_REL_EST has 14
        // characters, so substring(0, 10) gives VL_REC_REL. Every listed name must end in _EST for
        // this to hold.
        String nomeCampoRelacionado = nomeCampo.substring(0, nomeCampo.length() - "_EST".length());
        // The number of decimal places is taken from the target field's metadata.
        MetadadosCampo metadadosCampo = registroNovo.getCampo(nomeCampoRelacionado).getMetadadosCampo();
        String valorReal = obtemValorReal(valorCampo, metadadosCampo, conv);
        // The record field is set first and then the screen component, and both receive the same
        // string.
        registroNovo.getCampo(nomeCampoRelacionado).setValor(valorReal);
        
        JEditCampo editCampoRelacionado = painel.obterCampoDaTela(nomeCampoRelacionado);
        editCampoRelacionado.getInformacao().setConteudo(valorReal);
    }   
    
    
    private String obtemValorReal(String novoValorCampo,
            MetadadosCampo metadadosCampo, BigDecimal conv) {
        // An empty source clears the target instead of being parsed.
        if(novoValorCampo.equals("")) return "";
        BigDecimal novoValorCampoEst = UtilString.converteToBigDecimal(novoValorCampo);
        // The product keeps full precision until it is formatted. For example, 100.5 times a
        // factor of 5.2 gives 522.60, which is then formatted with the target's decimal places.
        novoValorCampoEst = novoValorCampoEst.multiply(conv);
        int casasDecimais = metadadosCampo.getCasasDecimais();
        String valor = UtilString.formataBigDecimal(novoValorCampoEst, casasDecimais);
        return valor;
    }

    /**
     * A new list is built on each call. Its order decides which field is converted first during
     * navigation.
     */
    private ArrayList<String> obtemNomesCampos() {
        ArrayList<String> nomesCampos = new ArrayList<String>();
        nomesCampos.add("VL_REC_NAO_REL_EST");
        nomesCampos.add("VL_REC_REL_EST");
        nomesCampos.add("VL_LUC_PREJ_ANTES_IR_EST");
        nomesCampos.add("VL_IR_PAGO_EST");
        nomesCampos.add("VL_IR_DEVIDO_EST");
        nomesCampos.add("VL_CAP_SOC_EST");
        nomesCampos.add("VL_LUC_ACUM_EST");
        nomesCampos.add("VL_ATIV_TANG_EST");
        return nomesCampos;
    }
    
    /**
     * Obtem o valor do campo tip_moeda
     */
    private String obtemTipMoeda() {
        // Expects the session to hold a Registro under RegistroW100, since the result is used
        // without a null check.
        Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
        return regW100.getCampo("TIP_MOEDA").getValor();
    }

    
    // Métodos não utilizados
    @Override
    public void parametrizar(Map<String, Object> parametros) {}

    /**
     * Always reports false, and setAtivo ignores its argument.
     */
    @Override
    public boolean isAtivo() {
        return false;
    }

    @Override
    public void setAtivo(boolean ativo) {}
    
    /**
     * Does nothing. Conversion runs only in the overload that receives the JEditCampo, because the
     * panel is found from that component.
     */
    @Override
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

    @Override
    public void notificarPreAlteracao(Registro registroAlterado) {}

    @Override
    public void notificarAlteracaoRegistro(Registro registroAlterado) {}
    
    @Override
    public void notificarPreInclusaoRegistro(Registro registroNovo) {}

    @Override
    public void notificarInclusaoRegistro(Registro registroNovo) {}

    @Override
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {}

    @Override
    public void notificarExclusaoRegistro(Registro registroExcluido) {}

    @Override
    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {}
}
