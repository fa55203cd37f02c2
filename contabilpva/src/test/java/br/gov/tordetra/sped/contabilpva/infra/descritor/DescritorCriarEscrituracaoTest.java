package br.gov.tordetra.sped.contabilpva.infra.descritor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;

/**
 * A regra do formulário "Criar Nova Escrituração": o CNPJ com dígito verificador errado é apontado pelo
 * validador que o descritor do formulário (o descritor.obj que o build gera) liga ao campo, com o texto do arquivo
 * de mensagens; o CNPJ certo passa.
 */
class DescritorCriarEscrituracaoTest {

	@Test
	void oCnpjDoFormularioDeCriacaoConfereODigito() throws Exception {
		DescritorEscrituracao descritor = ControleObterDescritor.getSingleton().getDescritorTelaCriarEscrituracao();
		MetadadosRegistro tela = descritor.getMetadadosRegistro("TELA-CRIAR-ESCRITURACAO");
		// The first validator attached to CNPJ in the descriptor is the one under test. The cast
		// fails if the descriptor attaches another type there.
		ValidadorCNPJ validador = (ValidadorCNPJ) new FabricaObjetosVep(descritor, null)
				.getInstancia(tela.getMetadadosCampo("CNPJ").getMetadadosValidadores().get(0));
		Registro registro = new Registro(-1L, tela);
		Campo cnpj = registro.getCampo("CNPJ");

		// The same base digits with the last check digit changed: 81 passes below, 82 is rejected
		// here.
		cnpj.setValor("11222333000182");
		Resultado errado = validador.validar(cnpj, registro);
		assertEquals("MSG_VALIDA_CNPJ", ((Inconsistencia) errado).getIdentificador());
		assertEquals("CNPJ inválido.",
				new ProvedorMensagensPropertiesVep("/descritor/comum/mensagens/validador.prop").getMensagem("MSG_VALIDA_CNPJ"));

		cnpj.setValor("11222333000181");
		assertTrue(validador.validar(cnpj, registro) instanceof Sucesso);
	}
}
