/*
 * Applies the same CONT_ANT rule on top of RegraValidaInscricaoEstadual_V2: only records with
 * NR_CAMPO "07" and a filled CONT_ANT reach the parent's validarRegistro. The municipality code is
 * read from the parent 0150 record instead of the record itself, matching that record's ID to this
 * record's parent id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraValidaInscricaoEstadualCodMun0175_V2 extends RegraValidaInscricaoEstadual_V2 {

	@Override
	public String getCampoCodMunUf() {
		return "COD_MUN";
	}

	@Override
	public String getCampoIE() {
		return "CONT_ANT";
	}

	@Override
    public String getcodMunUf(Registro registro) {
	  // Filters the 0150 metadata by ID equal to this record's getIdPai and takes the first match.
	  FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("ID", registro.getIdPai().toString(), EnumComparadores.IGUAL);
	  Registro registro0150;
	  try {
	    registro0150 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0150"), Arrays.asList(filtro));
	    // Returns an empty string when no 0150 matches, and null after printing a corrupted-record
	    // or persistence exception.
	    if (registro0150 == null) {
	      return "";
	    }
	    return registro0150.getCampo(getCampoCodMunUf()).getValor();
	  } catch (ExcecaoRegistroCorrompido e) {
	    e.printStackTrace();
	  } catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	  }
	  return null;
	}

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      String nrCampo = registro.getCampo("NR_CAMPO").getValor();
      String contAnt = registro.getCampo("CONT_ANT").getValor();
      if (Campo.verificaVazio(nrCampo) || Campo.verificaVazio(contAnt)) {
          return inconsistencias;
      }
      // E.g. NR_CAMPO "07" with CONT_ANT filled goes to the parent check; any other NR_CAMPO
      // returns an empty list.
      if (nrCampo.equals("07")) {
          return super.validarRegistro(registro);
      }
      return inconsistencias;
    }
}
