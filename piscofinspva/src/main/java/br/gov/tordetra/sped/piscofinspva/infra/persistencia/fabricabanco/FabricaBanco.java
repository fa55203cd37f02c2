package br.gov.tordetra.sped.piscofinspva.infra.persistencia.fabricabanco;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Cria os bancos fixos do programa (master e tabelas) a partir dos scripts em /scripts, como a
 * FabricaBanco dos programas irmãos.
 */
public class FabricaBanco {

	private static final String PATH_SCRIPT_BANCO_MASTER = "/scripts/scriptBD-master.sql";

	private static final String PATH_SCRIPT_BANCO_TABELAS = "/scripts/scriptBD-tabelas.sql";

	private FabricaBanco() {
	}

	public static boolean existeBancoMaster() throws ExcecaoBanco {
		return existeBanco(PersistenciaPVA.NOME_BD_MASTER);
	}

	public static boolean existeBancoTabelas() throws ExcecaoBanco {
		return existeBanco(PersistenciaPVA.NOME_BD_TABELAS);
	}

	/** Compara os nomes sem distinguir maiúsculas; abre e fecha a sua própria conexão. */
	public static boolean existeBanco(String nomeBanco) throws ExcecaoBanco {
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(PersistenciaPVA.getConfiguracoesConexao(""));
		try {
			List<String> bancos = fachada.getGerenteBancoEmbutido().getBancos();
			for (String banco : bancos) {
				if (banco.equalsIgnoreCase(nomeBanco)) {
					return true;
				}
			}
			return false;
		} finally {
			fachada.fecharSessao();
		}
	}

	public static void criarBancoMaster(String nomeBanco) throws ExcecaoBanco {
		criarBanco(PATH_SCRIPT_BANCO_MASTER, nomeBanco);
	}

	public static void criarBancoTabelas(String nomeBanco) throws ExcecaoBanco {
		criarBanco(PATH_SCRIPT_BANCO_TABELAS, nomeBanco);
	}

	/** Roda o script numa conexão sem banco; o nome do banco é o parâmetro 0 do script. */
	private static void criarBanco(String caminhoScript, String nomeBanco) throws ExcecaoBanco {
		ConfiguracoesConexao configuracoes = PersistenciaPVA.getConfiguracoesConexao("");
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes);
		try (InputStream script = FabricaBanco.class.getResourceAsStream(caminhoScript)) {
			fachada.executarScript(script, nomeBanco);
		} catch (IOException e) {
			throw new ExcecaoBanco(e);
		} finally {
			fachada.fecharSessao();
		}
	}
}
