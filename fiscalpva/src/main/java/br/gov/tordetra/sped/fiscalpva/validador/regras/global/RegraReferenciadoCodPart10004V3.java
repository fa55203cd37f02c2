/*
 * Supplies the COD_PART reference rule with twenty-seven (record, field) pairs. It extends
 * RegraReferenciadoAbstrata directly and repeats its list in full rather than building on
 * RegraReferenciadoCodPart.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart10004V3 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_PART.name();
	}

	@Override
	public String getCampoReferenciado() {
		// This is the declared field name, but some pairs below use other field names such as
		// COD_PART_CONSG, COD_PART_RED and COD_PART_ULT_E.
		return "COD_PART";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
        // Contains all 23 pairs of RegraReferenciadoCodPart in the same relative order, plus G130,
        // K200, 1923 and E313, each naming COD_PART. E313 sits last, after the numeric codes, so
        // the list is not sorted by record code.
        ParametroCampoValor referencias[] = {
            new ParametroCampoValor("C100", "COD_PART"), 
            new ParametroCampoValor("C113", "COD_PART"), 
            new ParametroCampoValor("C160", "COD_PART"),
            new ParametroCampoValor("C165", "COD_PART"),
            new ParametroCampoValor("C176", "COD_PART_ULT_E"), 
            new ParametroCampoValor("C500", "COD_PART"), 
            new ParametroCampoValor("C510", "COD_PART"),
            new ParametroCampoValor("D100", "COD_PART"), 
            new ParametroCampoValor("D130", "COD_PART_CONSG"), 
            new ParametroCampoValor("D130", "COD_PART_RED"),    
            new ParametroCampoValor("D140", "COD_PART_CONSG"),
            new ParametroCampoValor("D170", "COD_PART_CONSG"),
            new ParametroCampoValor("D170", "COD_PART_RED"),
            new ParametroCampoValor("D400", "COD_PART"), 
            new ParametroCampoValor("D500", "COD_PART"), 
            new ParametroCampoValor("D510", "COD_PART"),
            new ParametroCampoValor("E113", "COD_PART"), 
            new ParametroCampoValor("E240", "COD_PART"), 
            new ParametroCampoValor("G130", "COD_PART"),
            new ParametroCampoValor("H010", "COD_PART"),
            new ParametroCampoValor("K200", "COD_PART"),
            new ParametroCampoValor("1110", "COD_PART"), 
            new ParametroCampoValor("1500", "COD_PART"), 
            new ParametroCampoValor("1510", "COD_PART"), 
            new ParametroCampoValor("1600", "COD_PART"),
            new ParametroCampoValor("1923", "COD_PART"),
            new ParametroCampoValor("E313", "COD_PART"),
        };

	    // The array has 27 entries: 23 shared with RegraReferenciadoCodPart plus the four added.
	    // The trailing comma adds none.
	    return referencias;
	}
}
