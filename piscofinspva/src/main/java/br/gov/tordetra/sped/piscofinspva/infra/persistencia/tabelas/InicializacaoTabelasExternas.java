package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Carga inicial das tabelas externas na partida do programa, como a dos programas irmãos: lê a
 * configuração do atualizador de tabelas (que instala as tabelas que acompanham o programa),
 * confere a integridade de cada tabela e carrega a instância única de cada uma.
 */
public class InicializacaoTabelasExternas {

	private static InicializacaoTabelasExternas singleton;

	private InicializacaoTabelasExternas() {
	}

	/** Na primeira chamada lê /configuracoes/atualizadorTabela.conf.xml; uma falha aí é erro de sistema. */
	public static synchronized InicializacaoTabelasExternas getSingleton() {
		if (singleton == null) {
			try (InputStream is = InicializacaoTabelasExternas.class.getResourceAsStream("/configuracoes/atualizadorTabela.conf.xml")) {
				SistemaTabelas.carregarConfiguracao(is);
			} catch (ExcecaoLerConfiguracao | IOException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
			singleton = new InicializacaoTabelasExternas();
		}
		return singleton;
	}

	/**
	 * Uma tabela ausente ou corrompida interrompe a partida com a mensagem de integridade; as
	 * demais falhas ao ler uma tabela, com a mensagem de erro de carga.
	 */
	public void iniciarTabelasExternas() throws ExcecaoAtualizarTabela {
		for (EnumTabelasExternas enumTabela : EnumTabelasExternas.values()) {
			Tabela tabela = SistemaTabelas.getTabela(EnumTabelasExternas.PACOTE, enumTabela.getCodigo());
			if (tabela == null || !SistemaTabelas.verificarIntegridade(tabela)) {
				System.out.println("[INCONSISTENTE] " + EnumTabelasExternas.PACOTE + "." + enumTabela.getCodigo());
				throw new ExcecaoAtualizarTabela(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS.getMensagem());
			}
		}
		try {
			// A instância única de cada tabela lê o seu arquivo já na partida, não no primeiro uso.
			for (EnumTabelasExternas enumTabela : EnumTabelasExternas.values()) {
				EnumTabelasExternas.getTabelaExterna(enumTabela.getCodigo());
			}
		} catch (RuntimeException e) {
			Throwable causa = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
			throw new ExcecaoAtualizarTabela(MensagensSistema.MSG_ERRO_CARREGAR_TABELAS.getMensagem(), causa);
		}
	}
}
