/*
 * Supplies a COD_PART reference rule: the MSG_REFERENCIADO_COD_PART key, COD_PART as the
 * referenced field, and twenty-three (record, field) pairs in which several records point at the
 * code through differently named fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart extends RegraReferenciadoAbstrata {

	public RegraReferenciadoCodPart() {
		super();
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_PART.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_PART";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
        // Records D130 and D170 each appear twice, once for COD_PART_CONSG and once for
        // COD_PART_RED, so a record code alone does not identify a pair. C176 uses COD_PART_ULT_E
        // and D140 uses COD_PART_CONSG; every other pair names COD_PART.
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
                new ParametroCampoValor("H010", "COD_PART"),
                new ParametroCampoValor("1110", "COD_PART"), 
                new ParametroCampoValor("1500", "COD_PART"), 
                new ParametroCampoValor("1510", "COD_PART"), 
                new ParametroCampoValor("1600", "COD_PART"),
        };

	    // The trailing comma before the closing brace is legal Java and adds no element, so the
	    // array has exactly 23 entries.
	    return referencias;
	}
}
