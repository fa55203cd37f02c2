/*
 * Checks the creation form's rules in the way the form applies them: the company-name rule is
 * tried directly and then wrapped in a validator that turns its inconsistency into an error with
 * message text, and the decadence rule is fed date fields filled as if typed.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoComValidadorVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * As regras do formulário de criação, como o DialogCriarEscrituracao as aplica: o nome
 * empresarial sem letra nem algarismo é recusado com o texto de validador.prop; o aviso de
 * decadência só para período com mais de cinco anos.
 */
class RegrasCriarEscrituracaoTest {

	@Test
	void nomeEmpresarialSoDeSinaisERecusadoComOTextoDoArquivoDeMensagens() {
		RegraValidaNomeEmpresa regra = new RegraValidaNomeEmpresa();
		// Letters and a digit, accented or not, pass; a name of only spaces and punctuation yields
		// an Inconsistencia.
		assertFalse(regra.validar(new Campo("NOME", "Empresa Ação 1"), null) instanceof Inconsistencia);
		assertTrue(regra.validar(new Campo("NOME", " .- "), null) instanceof Inconsistencia);

		// With the properties message provider, the test expects ERRO severity and the exact
		// sentence from the messages file, not the rule's raw result.
		ValidadorCampoComValidadorVep validador = new ValidadorCampoComValidadorVep(regra, MensagensValidador.getProvedorMensagensProperties());
		Alfa nome = new Alfa("Nome");
		nome.setConteudo("...");
		validador.setInformacao(nome);
		RetornoValidacao retorno = validador.validarImplementado();
		assertEquals(RetornoValidacao.ERRO, retorno.getSeveridade());
		assertEquals("O nome empresarial deve ter ao menos uma letra ou algarismo.", retorno.getMensagemValidacao());
	}

	@Test
	void avisoDeDecadenciaSoParaPeriodoForaDoPrazo() {
		DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// Dates are relative to today so the test stays valid over time: one year back is inside
		// the five-year window and gives null, six years back gives a warning.
		assertNull(new RegraTransmissaoAposDecadencia().validarCriar(data(LocalDate.now().minusYears(1).format(formato))));
		RetornoValidacao aviso = new RegraTransmissaoAposDecadencia().validarCriar(data(LocalDate.now().minusYears(6).format(formato)));
		assertEquals(RetornoValidacao.AVISO, aviso.getSeveridade());
		assertTrue(aviso.getMensagemValidacao().startsWith("O prazo decadencial de cinco anos"));
	}

	/** O campo de data do formulário com o texto digitado. */
	private static JEditData data(String digitado) {
		// The anonymous subclass's initializer fills the text field, so the rule receives a real
		// form field holding the typed date.
		return new JEditData() {
			private static final long serialVersionUID = 1L;
			{
				getCampoTexto().setText(digitado);
			}
		};
	}
}
