/*
 * Keeps a version-code edit in step with an observed date. On each real change, the first observer
 * edit receives the code that ArquivoMasterBase.getCodVerLc gives for a valid DD/MM/YYYY date, or
 * is emptied for any other value. The string-only notification does nothing.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoMasterBase;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Classe que observa um campo de data no formato DATA do VEPXML.
 */
public class ObsDtFinCodVerLc extends ObservadorCampoAbstrato {

    public ObsDtFinCodVerLc() {
        super();
    }

    @Override
    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        
    }

    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        // recupera campos criados para o campo observado
        if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
            // A null old value counts as a change, so the first notification also fills the code.
            JEditAlfaSwixml editCodVerLc = (JEditAlfaSwixml) this.camposObservadores.get(0);
            
            // A half-typed or invalid date empties the code instead of keeping the last one, so
            // the edit never shows a code for a date that is no longer in the field.
            if (UtilData.validaDDMMYYYY(novoValorCampo)) {
            	String codVerLc = ArquivoMasterBase.getCodVerLc(novoValorCampo, false);
                editCodVerLc.getInformacao().setConteudo(codVerLc);
            } else {
                editCodVerLc.getInformacao().setConteudo("");
            }                
        }
    }
}
