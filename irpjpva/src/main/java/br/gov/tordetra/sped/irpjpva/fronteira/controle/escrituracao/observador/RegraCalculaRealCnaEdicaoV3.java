/*
 * Recomputes each listed field without the _EST suffix by multiplying its _EST counterpart by the
 * session's CONVERSAO_MOEDA factor and formatting with zero decimal places. It skips all work when
 * TIP_MOEDA in the session's RegistroW100 record is BRL or when the factor is missing. An edit to
 * one of the nine listed _EST fields converts only that field. Moving to a record converts all
 * nine and saves the record when it is persisted. atualizarRegistroEPainel writes each result
 * first to the record and then to the screen component.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraCalculaRealCnaEdicaoV3 implements IObservadorRegistro {
	    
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
	        // When TIP_MOEDA is BRL the method returns before the panel or the factor is read.
	        if(obtemTipMoeda().equals("BRL")) return;
	        PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
	        ArrayList<String> nomesCampos = obtemNomesCampos();
	        BigDecimal conv = (BigDecimal) sessao.getObjetoNaSessao("CONVERSAO_MOEDA");     
	        
	        // A missing factor leaves the target field as it was.
	        if(conv == null) {
	            return;
	        }
	        conv.setScale(0, RoundingMode.HALF_UP);
	        // Only an edit to a listed _EST field converts anything, and the first match ends the
	        // loop. For example, editing VL_REC_TOTAL_EST updates only VL_REC_TOTAL.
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
	        
	        if(conv == null) return;
	        conv.setScale(0, RoundingMode.HALF_UP);
	        
	        // Every listed field is rebuilt from the _EST value already held by the record now
	        // shown.
	        for(String nomeCampo : nomesCampos) {
	            String valorCampo = registroNovo.getCampo(nomeCampo).getValor();
	            atualizarRegistroEPainel(painel, registroNovo,  conv, nomeCampo, valorCampo);
	            // Because the save is inside the loop, a persisted record is written once per
	            // listed field, nine times in all. A record that is not persisted changes only in
	            // memory and on screen. Failures are handed to TratadorExcecaoFronteira, and the
	            // loop continues.
	            try {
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
	        // Removes the four-character _EST suffix. VL_IR_DEVIDO_EST has 16 characters, so
	        // substring(0, 12) gives VL_IR_DEVIDO. Every listed name must end in _EST.
	        String nomeCampoRelacionado = nomeCampo.substring(0, nomeCampo.length() - "_EST".length());
	        MetadadosCampo metadadosCampo = registroNovo.getCampo(nomeCampoRelacionado).getMetadadosCampo();
	        String valorReal = obtemValorReal(valorCampo, metadadosCampo, conv);
	        // The record field is set before the screen component, and both receive the same
	        // string.
	        registroNovo.getCampo(nomeCampoRelacionado).setValor(valorReal);
	        
	        JEditCampo editCampoRelacionado = painel.obterCampoDaTela(nomeCampoRelacionado);
	        editCampoRelacionado.getInformacao().setConteudo(valorReal);
	    }   
	    
	    
	    private String obtemValorReal(String novoValorCampo,MetadadosCampo metadadosCampo, BigDecimal conv) {
	        // An empty source clears the target without parsing.
	        if(novoValorCampo.equals("")) return "";
	        
	        BigDecimal novoValorCampoEst = UtilString.converteToBigDecimal(novoValorCampo);
	        novoValorCampoEst.setScale(0, RoundingMode.HALF_UP);
	        // The full-precision product is kept. For example, 100.5 times a factor of 5.2 gives
	        // 522.60.
	        novoValorCampoEst = novoValorCampoEst.multiply(conv);
	        // The product is formatted by UtilString.formataBigDecimal with zero decimal places.
	        int casasDecimais = 0;
	        String valor = UtilString.formataBigDecimal(novoValorCampoEst, casasDecimais);
	        
	        return valor;
	    }

	    /**
	     * This list is public and rebuilt on each call, so callers get their own copy. It holds
	     * nine names.
	     */
	    public ArrayList<String> obtemNomesCampos() {
	        ArrayList<String> nomesCampos = new ArrayList<String>();
	        nomesCampos.add("VL_REC_NAO_REL_EST");
	        nomesCampos.add("VL_REC_REL_EST");
	        nomesCampos.add("VL_LUC_PREJ_ANTES_IR_EST");
	        nomesCampos.add("VL_IR_PAGO_EST");
	        nomesCampos.add("VL_IR_DEVIDO_EST");
	        nomesCampos.add("VL_CAP_SOC_EST");
	        nomesCampos.add("VL_LUC_ACUM_EST");
	        nomesCampos.add("VL_ATIV_TANG_EST");
	        // Maps to VL_REC_TOTAL, which both the record and the panel must contain for the
	        // conversion to be written.
	        nomesCampos.add("VL_REC_TOTAL_EST");
	        return nomesCampos;
	    }
	    
	    /**
	     * Obtem o valor do campo tip_moeda
	     */
	    private String obtemTipMoeda() {
	        // Expects a Registro stored in the session under RegistroW100, since the result is
	        // used with no null check.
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
	     * Does nothing. Conversion runs only in the overload that receives the JEditCampo, from
	     * which the panel is found.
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
