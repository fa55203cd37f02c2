/*
 * Reports a record whose destination item code COD_ITEM_DEST matches its origin item code
 * COD_ITEM_ORI, ignoring letter case. parse copies both values into instance fields and
 * validarRegistro compares them. getInconsistencia attaches the error to COD_ITEM_DEST, and
 * getOutrosCamposMsg names COD_ITEM_ORI as the other field shown with the message.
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

public class RegraDiferenteItemOrigem extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
    
    private String campoCorrespondente = "COD_ITEM_DEST";
    private String codItemOri;
    private String codItemDest;
    public boolean temVazio = false; 

    public RegraDiferenteItemOrigem() {
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
           
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
         
        parse(registro);
        
        // If either code is empty there is nothing to compare, so the record yields an empty list.
        if(Campo.verificaVazio(codItemDest) || Campo.verificaVazio(codItemOri))
             return inconsistencias;
        
        // equalsIgnoreCase makes "prod1" and "PROD1" count as the same item, so this case adds one
        // inconsistency.
        if(codItemDest.equalsIgnoreCase(codItemOri)){
              inconsistencias.add(getInconsistencia(registro));                                
        }       
          
        return inconsistencias;
    }
    
    private void parse(Registro registro) {
        
      
       
         codItemOri = registro.getCampo("COD_ITEM_ORI").getValor();
         codItemDest = registro.getCampo("COD_ITEM_DEST").getValor();    
                
    }
    
    
    
    public Inconsistencia getInconsistencia(Registro registro) {
             
        final String IDMSG = MensagensValidador.MSG_DIFERENTE_ITEM_ORIGEM.name();
         Campo campo = registro.getCampo(campoCorrespondente);
         // Unlike the COD_INS_SUBST rules, no extra text is passed; the last argument is null.
         return FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
     String[] outrosCampos = new String[1];
     outrosCampos[0] = "COD_ITEM_ORI";
     return outrosCampos;
    }
    
    
}
