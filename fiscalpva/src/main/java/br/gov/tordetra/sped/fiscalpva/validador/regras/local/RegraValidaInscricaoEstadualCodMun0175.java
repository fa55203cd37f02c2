/*
 * Checks a CONT_ANT value as a state inscription, taking the municipality code from the parent
 * 0150 record rather than from the record itself. validarRegistro defers to the base check only
 * when NR_CAMPO is "07". The base parse then calls the overridden getcodMunUf, which queries
 * persistence for the 0150 record whose ID equals this record's parent id.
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

public class RegraValidaInscricaoEstadualCodMun0175 extends RegraValidaInscricaoEstadual {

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
	  FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("ID", registro.getIdPai().toString(), EnumComparadores.IGUAL);
	  Registro registro0150;
	  try {
	    registro0150 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0150"), Arrays.asList(filtro));
	    // No matching 0150 yields an empty string; a corrupted-record or persistence exception is
	    // printed and yields null.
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
      // E.g. NR_CAMPO "07" with CONT_ANT filled is checked; NR_CAMPO "03" or an empty CONT_ANT
      // returns an empty list.
      if (nrCampo.equals("07")) {
          return super.validarRegistro(registro);
      }
      return inconsistencias;
    }
}
