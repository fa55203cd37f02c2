/*
 * Reports an error on DT_DOC when the month and year taken from CHV_CFE differ from those in
 * DT_DOC. parse loads both values into fields, and validarRegistro skips the comparison when
 * either is empty. getOutrosCamposMsg also lists DT_DOC for the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaMesAnoDFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    private String campoChvCFe = "CHV_CFE";
    private String campoDtDoc = "DT_DOC";
    private String chvCFe;
    private String dtDoc;
    
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        
        parse(registro);
        
        if(Campo.verificaVazio(chvCFe) || Campo.verificaVazio(dtDoc)) {
            return inconsistencias;
        }
        
        // Mes e ano (MMAA) da chave e da data do documento
        String mesAnoChvCFe = chvCFe.substring(4, 6) + chvCFe.substring(2, 4);
        // Both sides are built as month then year. The key gives month from indices 4-5 and year
        // from 2-3, and the date gives month from 2-3 and year from 6-7. For example, a key
        // starting 352103 gives 0321, and DT_DOC 15032021 gives 0321, which is a match.
        String mesAnoDtDoc  = dtDoc.substring(2, 4) + dtDoc.substring(6, 8);
        
        if (!mesAnoChvCFe.equals(mesAnoDtDoc)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }

    /**
     * Overwrites both fields for every record, so no value carries over from a previous one.
     */
    private void parse(Registro registro) {
        chvCFe = registro.getCampo(campoChvCFe).getValor();
        dtDoc  = registro.getCampo(campoDtDoc).getValor();
    }    
    
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_COMPARA_MES_ANO_DFE.name();
        Campo campo = registro.getCampo(campoDtDoc);
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {campoDtDoc};
        return outrosCampos;
    }
}
