/*
 * Runs the inherited final-balance check on the "_AUX" fields with its own message. It does so
 * only when UtilRegistro reports a functional currency and the record's metadata includes the
 * auxiliary fields.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraValidacaoSaldoFinalAux extends RegraValidacaoSaldoFinal {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        try {
            // In every other case the list stays empty, so records without auxiliary fields pass
            // with no inconsistency.
            if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) &&
                UtilRegistro.isI155ComCamposAuxiliares(registro.getMetadadosRegistro()))
                inconsistencias = super.validarRegistro(registro);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
            // A corrupted-record or persistence failure is logged and not rethrown; the rule then
            // returns an empty list.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        
        return inconsistencias;
    }
    
    @Override
    protected Map<String, String> getMapasCamposValidacao() {
        // Uses the same keys as the parent's map, so super.validarRegistro reads these "_AUX"
        // fields through this overridden lookup.
        Map<String, String> map = new HashMap<String, String>();

        map.put(ID_CAMPO_IND_DC_INI, "IND_DC_INI_AUX");
        map.put(ID_CAMPO_IND_DC_FIN, "IND_DC_FIN_AUX");
        map.put(ID_CAMPO_VL_SLD_INI, "VL_SLD_INI_AUX");
        map.put(ID_CAMPO_VL_SLD_FIN, "VL_SLD_FIN_AUX");
        map.put(ID_CAMPO_VL_DEB, "VL_DEB_AUX");
        map.put(ID_CAMPO_VL_CRED, "VL_CRED_AUX");

        return map;
    }
    
    @Override
    protected String getMensagensValidacao() {
        // The inherited getInconsistencia calls this method, so errors from this rule carry the
        // auxiliary message id.
        return MensagensValidador.MSG_VALIDACAO_SALDO_FINAL_AUX.name();
    }
}
