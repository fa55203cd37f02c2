/*
 * Flags a normal document, COD_SIT 00, 02 or 06, whose date lies outside the period of the 0000
 * record. This is the counterpart of the extemporaneous rule, which reports dates inside that
 * period. A subclass supplies the date field through getCampoData. parse reads it together with
 * DT_DOC, COD_SIT and IND_OPER, plus DT_INI and DT_FIN from the "Registro0000" session entry,
 * which must already be stored. validarRegistro chooses the date, falling back to DT_DOC when
 * needed, and compares it with the period.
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
 * Documentos normais
 * Verificar se a data do documento (campo definido pela subclasse, ou DT_DOC quando IND_OPER for 1 e esse campo estiver vazio) é maior ou igual a data [dt_ini] inicial do registro 0000 e menor ou igual a data [dt_fin] final deste mesmo registro.
 * 
 * Apenas será analisado quando COD_SIT for 00, 02 ou 06.
 * 
 */
public abstract class RegraDocumentoNormalAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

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
     * Returns the name of the record field whose date is checked, DT_E_S or DT_A_P in the
     * subclasses.
     */
    protected abstract String getCampoData();


    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // An empty COD_SIT or IND_OPER ends the check with an empty list.
        if(Campo.verificaVazio(codSit) || Campo.verificaVazio(indOper))
            return inconsistencias;

        // IND_OPER "1" with an empty date field uses DT_DOC. For other IND_OPER values an empty
        // date is left as is and leads to the early return below.
        if(indOper.equals("1") && Campo.verificaVazio(data))
            data = dtDoc;

        if(Campo.verificaVazio(data)) {
            return inconsistencias;
        }

        // data1MenorData2 is called twice: the date against DT_INI, then DT_FIN against the date.
        // Either test being true adds a single inconsistency. A COD_SIT such as 01 never reaches
        // the date tests.
        if((codSit.equals("00") || codSit.equals("02")|| codSit.equals("06")) && 
                (UtilData.data1MenorData2(data,dtIni0000) || UtilData.data1MenorData2(dtFin0000,data))) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        // The 0000 record is fetched from the session on each call, and all six fields are
        // reassigned, so no value survives from a previous record.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        dtIni0000 = registro0000.getCampo(campoDtIni0000).getValor();
        dtFin0000 = registro0000.getCampo(campoDtFin0000).getValor();

        data = registro.getCampo(getCampoData()).getValor();
        dtDoc = registro.getCampo(campoDtDoc).getValor();
        codSit = registro.getCampo(campoCodSit).getValor();
        indOper = registro.getCampo(campoIndOper).getValor();
    }


    public Inconsistencia getInconsistencia(Registro registro) {

        final String IDMSG = MensagensValidador.MSG_DOCUMENTO_NORMAL.name();
        Campo campo = registro.getCampo("COD_SIT");

        return FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null);
    }

}
