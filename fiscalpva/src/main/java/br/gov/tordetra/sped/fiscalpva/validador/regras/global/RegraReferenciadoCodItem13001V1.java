/*
 * Extends the inherited reference list with four K records and inherits the temporary-table
 * validation.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.Arrays;

public class RegraReferenciadoCodItem13001V1 extends RegraReferenciadoCodItem12001V4 {

	/**
	 * The four new entries take indices 0 to 3 and the parent's entries follow them. With the
	 * parent's 39 entries the result holds 43, and K291 becomes the first fragment rendered
	 * outside the union loop.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] referenciasSuper = super.getReferencias();		
		// The size is the parent's length plus the number of new entries, so adding a line here
		// means raising the 4 and the copy offset together.
		ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length+4];
		referencias[0] = new ParametroCampoValor("K291", "COD_ITEM");
		referencias[1] = new ParametroCampoValor("K292", "COD_ITEM");
		referencias[2] = new ParametroCampoValor("K302", "COD_ITEM");
		referencias[3] = new ParametroCampoValor("K301", "COD_ITEM");
		System.arraycopy(referenciasSuper, 0, referencias, 4, referenciasSuper.length);
		return referencias;
	}

	public static void main(String[] args) {
		String[] ar1 = new String[6];		
		String[] ar2 = new String[ar1.length+6];
		ar1[0] = "ar1_0";
		ar1[1] = "ar1_1";
		ar1[2] = "ar1_2";
		ar1[3] = "ar1_3";
		ar1[4] = "ar1_4";
		ar1[5] = "ar1_5";
		ar2[0] = "ar2_6";
		ar2[1] = "ar2_7";
		ar2[2] = "ar2_8";
		ar2[3] = "ar2_9";
		ar2[4] = "ar2_10";
		ar2[5] = "ar2_11";
		System.arraycopy(ar1, 0, ar2, ar1.length, ar1.length);		
		System.out.println(Arrays.toString(ar1));
		System.out.println(Arrays.toString(ar2));
	}
}
