/*
 * Reports a record whose COD_INS_SUBST repeats its own COD_ITEM. parse loads both values into
 * instance fields and validarRegistro tests them. getInconsistencia depends on codItem from that
 * same parse, so it must be called after parse has run on the record. The error is placed on
 * COD_INS_SUBST, with COD_ITEM named by getOutrosCamposMsg.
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

public class RegraDiferenteCodItemSubstituidoK255 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "COD_INS_SUBST";
    private String codItem;
    private String codInsSubst;
    public boolean temVazio = false;

    public RegraDiferenteCodItemSubstituidoK255() {
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Fields are reassigned here on every call, so nothing from an earlier record is used in
        // the check.
        parse(registro);
        //VAZIOS SÃO DESCONSIDERADOS
        if(Campo.verificaVazio(codInsSubst))   
            return inconsistencias;
        
        //Apenas os iguais geram inconsistência
        if(codInsSubst.equals(codItem)){
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        codInsSubst = registro.getCampo("COD_INS_SUBST").getValor();
        codItem = registro.getCampo("COD_ITEM").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_DIFERENTE_COD_ITEM_SUBSTITUIDO.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The text appended to the error names the COD_ITEM value the substitute code must differ
        // from.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "diferente de: " + codItem);
    }

 @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[1];
        outrosCampos[0] = "COD_ITEM";
        return outrosCampos;
    }
}
