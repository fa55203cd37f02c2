/*
 * Checks that a record's closing stock ESTQ_FIN equals ESTQ_INI plus QTD_PRODUZ, ENT_ANID_HID and
 * OUTR_ENTR, minus PERDA, CONS, SAI_ANI_HID and SAIDAS. validarRegistro first calls parse, which
 * reads the nine fields into BigDecimal fields and sets temVazio when it meets an empty one. The
 * balance is computed and compared only when all nine are filled, and a mismatch yields one
 * inconsistency built by getInconsistencia from valorCalculado. All per-record state lives in
 * instance fields, so calls for different records on one instance must not interleave.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVlEstqFin extends ValidadorAbstrato implements IValidadorAoLerRegistro 
{
    /**
     * Name of the field the reported inconsistency is attached to.
     */
    private String campoCorrespondente = "ESTQ_FIN";
    /**
     * Set by validarRegistro just before getInconsistencia reads it, so getInconsistencia only has
     * a value to report after a balance has been computed.
     */
    private BigDecimal valorCalculado;

    private BigDecimal estqFin;
    private BigDecimal estqIni;
    private BigDecimal qtdProduz;
    private BigDecimal entAnidHid;
    private BigDecimal outrEntr;
    private BigDecimal perda;
    private BigDecimal cons;
    private BigDecimal saiAniHid;
    private BigDecimal saidas; 

    
    private String converte;
    /**
     * True when parse met an empty field; such a record is skipped and produces no inconsistency.
     */
    private boolean temVazio=false;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // parse must run before the check because it fills the nine values and temVazio.
        parse(registro);

        // A record with any empty field is not checked, and the caller gets an empty list rather
        // than null.
        if(temVazio){
            return inconsistencias;
        }
             
        // Example: 100 + 20 + 5 + 0 − 2 − 3 − 0 − 40 = 80, so ESTQ_FIN must be 80.
        valorCalculado = estqIni.add(qtdProduz).add(entAnidHid).add(outrEntr)
                .subtract(perda).subtract(cons).subtract(saiAniHid).subtract(saidas);

        // compareTo ignores scale, so 80 and 80.00 match, while any numeric difference, however
        // small, adds an error because no tolerance is applied.
        if(valorCalculado.compareTo(estqFin) != 0){
            inconsistencias.add(getInconsistencia(registro));           
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_ESTQ_FIN.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        
        // The computed balance is sent as the message value with its decimal point turned into a
        // comma, for example 80.50 becomes "80,50".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
    }

    private void parse(Registro registro) {
        // Cleared on each call so that an empty field in a previous record does not make this
        // record skip its check.
        temVazio=false;
             
            // Fields are read in a fixed order, and the first empty one ends parsing, leaving the
            // later fields unread.
            converte=registro.getCampo("ESTQ_FIN").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              // BigDecimal(String) accepts only a point as decimal separator, so "12,5" is
              // rewritten to "12.5" and parsed as 12.5, while text without a comma is parsed as it
              // stands.
              if(converte.contains(",")){ 
              estqFin = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              estqFin= new BigDecimal(converte); 
              }
            
            
            converte=registro.getCampo("ESTQ_INI").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              estqIni = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              estqIni= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("QTD_PRODUZ").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              qtdProduz = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              qtdProduz= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("ENT_ANID_HID").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              entAnidHid = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              entAnidHid= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("OUTR_ENTR").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              outrEntr = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              outrEntr= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("PERDA").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              perda = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              perda= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("CONS").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              cons = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              cons= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("SAI_ANI_HID").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              saiAniHid = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              saiAniHid= new BigDecimal(converte); 
              }
            
            converte=registro.getCampo("SAIDAS").getValor();
            
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
              if(converte.contains(",")){ 
              saidas = new BigDecimal(converte.replace(",", "."));
                        }
              else{
              saidas= new BigDecimal(converte); 
              }
            
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields accompany the message for this rule.
        return null;
    }
}
