/*
 * For records with MOT_INV 01, checks that DT_INV is not earlier than the DT_FIN of the 0000
 * record moved back two months. validarRegistro reads the 0000 record from the session under
 * "Registro0000" and calls parse for DT_INV and MOT_INV. It then turns DT_FIN into a Date,
 * subtracts the months with GregorianCalendar, and converts the result back to the SPED string
 * form for the comparison.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Data do inventário
 * 
 * Quando o motivo do inventário [MOT_INV] for 01, a data do inventário [DT_INV] não pode ser anterior à data final [DT_FIN] do registro 0000 menos dois meses.
 *
 */
public class RegraDtInvValida extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "DT_INV";

    private String dtInv;
    private String motInv;

    public RegraDtInvValida() { }

    public Inconsistencia getInconsistencia(Registro registro) { 
        final String IDMSG = MensagensValidador.MSG_DT_INV_VALIDA.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null);
    }

    private void parse(Registro registro) {
        dtInv  	= registro.getCampo(campoCorrespondente).getValor();
        motInv 	= registro.getCampo("MOT_INV").getValor();
    }


    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {


        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The 0000 record is read before the empty checks, so it must be in the session even for
        // records that are later skipped.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();


        parse(registro);


        // An empty motive or an empty inventory date returns no inconsistency.
        if(Campo.verificaVazio(motInv) || Campo.verificaVazio(dtInv)) 
            return inconsistencias;

        // Any other motive, such as 02, is not checked at all.
        if(!motInv.equals("01")) 
            return inconsistencias;
        
        Date data = UtilData.converterDataSped2Date(dtFin0000);
        GregorianCalendar gc = new GregorianCalendar();
        
        gc.setTime(data);
        // Calendar.add keeps the day of the month when it exists and otherwise clamps it. A DT_FIN
        // on day 31 becomes the last day of a shorter month two months earlier.
        gc.add(Calendar.MONTH, -2); 
        data = gc.getTime();
        dtFin0000 = UtilData.converterDate2DataSped(data);
        
       
        // The test is strictly earlier, so a DT_INV equal to the shifted date is accepted.
        if (UtilData.data1MenorData2(dtInv,dtFin0000)) {
            inconsistencias.add(getInconsistencia(registro));          
        }

        return inconsistencias;
    }

    /**
     * Returns null, so no related fields are named with the message.
     */
    public String[] getOutrosCamposMsg() { return null; }
}
