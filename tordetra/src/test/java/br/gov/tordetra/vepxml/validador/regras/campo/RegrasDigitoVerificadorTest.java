/*
 * Tests each check-digit rule by calling valida on a number expected to pass and on a variant
 * expected to fail. Some cases also go through validar on a Campo to check the Sucesso or
 * Inconsistencia result and its identifiers, always with null as the second argument.
 */
package br.gov.tordetra.vepxml.validador.regras.campo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCPF;

/** Dígitos verificadores: para cada regra, um número válido (calculado pelo algoritmo) e o mesmo com o último dígito trocado. */
class RegrasDigitoVerificadorTest {

	@Test
	void cnpj() {
		assertInstanceOf(Sucesso.class, new ValidadorCNPJ().validar(new Campo("CNPJ", "12345678000195"), null));
		// validar returns a common result type; with the last digit changed, it is an
		// Inconsistencia carrying the rule's message id and the field id.
		Inconsistencia erro = (Inconsistencia) new ValidadorCNPJ().validar(new Campo("CNPJ", "12345678000196"), null);
		assertEquals(ValidadorCNPJ.MSG_VALIDA_CNPJ, erro.getIdentificador());
		assertEquals("CNPJ", erro.getIdentificadorCampo());
		// CNPJ alfanumérico: cada caractere vale seu código menos 48
		assertTrue(ValidadorCNPJ.valida("12ABC34501DE35"));
		assertFalse(ValidadorCNPJ.valida("12ABC34501DE36"));
	}

	@Test
	void cpf() {
		assertTrue(ValidadorCPF.valida("52998224725"));
		assertFalse(ValidadorCPF.valida("52998224726"));
		// A number made of one repeated digit is rejected.
		assertFalse(ValidadorCPF.valida("11111111111"));
	}

	@Test
	void nire() {
		RegraValidaNire regra = new RegraValidaNire();
		assertTrue(regra.valida("35300123453"));
		assertFalse(regra.valida("35300123454"));
		// An empty NIRE gives an Inconsistencia rather than an exception.
		assertInstanceOf(Inconsistencia.class, regra.validar(new Campo("NIRE", ""), null));
	}

	@Test
	void suframa() {
		RegraDigitoSuframa regra = new RegraDigitoSuframa();
		assertTrue(regra.valida("100123457"));
		assertFalse(regra.valida("100123458"));
	}

	@Test
	void inscricaoEstadualSaoPaulo() {
		RegraValidaIESP regra = new RegraValidaIESP();
		assertTrue(regra.valida("123456785909"));
		assertFalse(regra.valida("123456785900"));
		// The form starting with P is also accepted; here the changed digit sits inside the
		// number, not at the end.
		assertTrue(regra.valida("P011004243002"));
		assertFalse(regra.valida("P011004244002"));
	}

	@Test
	void inscricaoEstadualMinasGerais() {
		RegraValidaIEMG regra = new RegraValidaIEMG();
		assertTrue(regra.valida("3132114000095"));
		assertFalse(regra.valida("3132114000096"));
	}

	@Test
	void inscricaoEstadualBahia() {
		RegraValidaIEBA_V2 regra = new RegraValidaIEBA_V2();
		assertTrue(regra.valida("123456748"));
		assertFalse(regra.valida("123456749"));
		// 8-digit numbers are checked as well as 9-digit ones.
		assertTrue(regra.valida("61234557"));
		assertFalse(regra.valida("61234558"));
	}

	@Test
	void inscricaoEstadualDistritoFederal() {
		RegraValidaIEDF regra = new RegraValidaIEDF();
		// calcularDV returns the two check digits as text, here the last two characters, 03.
		assertEquals("03", regra.calcularDV("0734567890103"));
		assertTrue(regra.valida("0734567890103"));
		assertFalse(regra.valida("0734567890104"));
	}

	@Test
	void inscricaoEstadualParana() {
		RegraValidaIEPR regra = new RegraValidaIEPR();
		assertTrue(regra.valida("9012345663"));
		assertFalse(regra.valida("9012345664"));
	}

	@Test
	void inscricaoEstadualRioGrandeDoSul() {
		RegraValidaIERS_V2 regra = new RegraValidaIERS_V2();
		assertTrue(regra.valida("0961234563"));
		assertFalse(regra.valida("0961234564"));
	}

	@Test
	void inscricaoEstadualEsPbPiScSe() {
		RegraValidaIeEsPbPiScSe regra = new RegraValidaIeEsPbPiScSe();
		// The dotted form passes through validar. The failing one is unformatted with its last
		// digit changed, and it reports MSG_VALIDA_IE from RegraValidaIEAbstrata.
		assertInstanceOf(Sucesso.class, regra.validar(new Campo("IE", "082.123.454"), null));
		Inconsistencia erro = (Inconsistencia) regra.validar(new Campo("IE", "082123455"), null);
		assertEquals(RegraValidaIEAbstrata.MSG_VALIDA_IE, erro.getIdentificador());
	}
}
