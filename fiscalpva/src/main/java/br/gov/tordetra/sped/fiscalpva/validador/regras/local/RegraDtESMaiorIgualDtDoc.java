/*
 * Checks that DT_E_S is not earlier than DT_DOC, except when COD_SIT is 08. validarRegistro calls
 * parse to load COD_SIT, DT_E_S and DT_DOC into instance fields, then tests them.
 * getInconsistencia reports on DT_E_S, and getOutrosCamposMsg names DT_DOC as the related field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * DT_E_S maior igual a DT_DOC
 * Quando o COD_SIT for diferente de 08, o campo DT_E_S tem que ser maior igual a DT_DOC.
 */
public class RegraDtESMaiorIgualDtDoc extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
    private String campoCodSit = "COD_SIT";
    private String campoDtES   = "DT_E_S";
    private String campoDtDoc  = "DT_DOC";

    private String codSit;
    private String dtES;
    private String dtDoc;

    public RegraDtESMaiorIgualDtDoc() { }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // Any empty value among the three returns an empty list, so an empty DT_E_S or DT_DOC is
        // not reported by this rule.
        if(Campo.verificaVazio(codSit) || Campo.verificaVazio(dtES) || Campo.verificaVazio(dtDoc))
            return inconsistencias;

        // An error is added when data1MaiorIgualData2(DT_E_S, DT_DOC) is false. With COD_SIT 08
        // the && stops before the date comparison is made.
        if(!codSit.equals("08") && !UtilData.data1MaiorIgualData2(dtES, dtDoc)) {
            inconsistencias.add(getInconsistencia(registro));          
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        codSit = registro.getCampo(campoCodSit).getValor();
        dtES = registro.getCampo(campoDtES).getValor();
        dtDoc = registro.getCampo(campoDtDoc).getValor();
    }
        
    public Inconsistencia getInconsistencia(Registro registro) {
        final String IDMSG = MensagensValidador.MSG_DT_E_S_MAIOR_IGUAL_DT_DOC.name();
        Campo campo = registro.getCampo("DT_E_S");
        return FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[1];
        outrosCampos[0] = "DT_DOC";
        return outrosCampos;
    }
}
