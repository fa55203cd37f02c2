/*
 * Flags an extemporaneous document, COD_SIT 01, 03 or 07, whose date still falls within the period
 * of the 0000 record. A subclass names the date field through getCampoData. parse reads that field
 * plus DT_DOC, COD_SIT and IND_OPER from the record, and DT_INI and DT_FIN from the record stored
 * in the session under "Registro0000". That session entry must be set before any record is
 * validated. validarRegistro then settles which date to use and tests it against both ends of the
 * period.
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
* 
* Documento extemporâneo
* Gera inconsistência quando COD_SIT for 01, 03 ou 07 e a data do documento (campo definido pela subclasse,
* ou DT_DOC quando IND_OPER for 1 e esse campo estiver vazio) estiver entre dt_ini e dt_fin do registro 0000.
* 
*/

public abstract class RegraDocumentoExtemporaneoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String data;
    private String dtDoc;
    private String codSit;
    private String indOper;
    private String dtIni0000;
    private String dtFin0000;

    private String campoDtDoc = "DT_DOC";
    private String campoCodSit = "COD_SIT";
    private String campoIndOper = "IND_OPER";
    private String campoDtIni0000 = "DT_INI";
    private String campoDtFin0000 = "DT_FIN";



    /**
     * Returns the record field holding the date to test, such as DT_E_S or DT_A_P.
     */
    protected abstract String getCampoData();


    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // Without COD_SIT the situation is unknown, and without IND_OPER the fallback cannot be
        // decided, so the record is skipped.
        if(Campo.verificaVazio(codSit) || Campo.verificaVazio(indOper))
            return inconsistencias;

        // With IND_OPER "1" and the chosen date empty, DT_DOC stands in. With any other IND_OPER,
        // an empty date stays empty and the record is skipped below.
        if(indOper.equals("1") && Campo.verificaVazio(data))
            data = dtDoc;

        if(Campo.verificaVazio(data)) {
            return inconsistencias;
        }

        // DT_INI is passed before the date and DT_FIN after it, so the date is tested from both
        // sides of the period. A COD_SIT such as 00 skips the date test entirely.
        if((codSit.equals("01") || codSit.equals("03")|| codSit.equals("07")) && 
                (UtilData.data1MenorIgualData2(dtIni0000,data) && UtilData.data1MenorIgualData2(data,dtFin0000))) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        // The session object is cast to Registro and read on every call, so every record is
        // compared with the current 0000 period.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        dtIni0000 = registro0000.getCampo(campoDtIni0000).getValor();
        dtFin0000 = registro0000.getCampo(campoDtFin0000).getValor();

        data = registro.getCampo(getCampoData()).getValor();
        dtDoc = registro.getCampo(campoDtDoc).getValor();
        codSit = registro.getCampo(campoCodSit).getValor();
        indOper = registro.getCampo(campoIndOper).getValor();
    }


    public Inconsistencia getInconsistencia(Registro registro) {

        final String IDMSG = MensagensValidador.MSG_DOCUMENTO_EXTEMPORANEO.name();
        Campo campo = registro.getCampo("COD_SIT");

        return FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null);
    }

}
