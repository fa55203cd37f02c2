/*
 * Rejects a filled COD_PART when IND_PROP is "0", and places the inconsistency on COD_PART. parse
 * copies both values into fields. validarRegistro then returns an empty list when IND_PROP is
 * empty and otherwise tests the pair.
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

public class RegraCodPartNaoPreencher extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   /**
    * Hold the values for the record being checked and are replaced on each call.
    */
   private String indProp;
   private String codPart;

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

      parse(registro);
      if (Campo.verificaVazio(indProp)) {
         return inconsistencias;
      }
      // Example: IND_PROP "0" with COD_PART "P1" gives one entry, while IND_PROP "1" never does,
      // whatever COD_PART holds.
      if (indProp.equals("0") && !Campo.verificaVazio(codPart)) {
         inconsistencias.add(this.getInconsistencia(registro));
      }
      return inconsistencias;
   }

   private void parse(Registro registro) {
      indProp = registro.getCampo("IND_PROP").getValor();
      codPart = registro.getCampo("COD_PART").getValor();
   }

   /**
    * Passes null as the extra message argument.
    */
   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_COD_PART_NAO_PREENCHER.name();
      Campo campo = registro.getCampo("COD_PART");
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
