package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.List;

/** As tabelas externas que a validação de uma escrituração usa, para sugerir a sua atualização. */
public class TabelasUtilizadasNaValidacao {

	private static TabelasUtilizadasNaValidacao singleton;

	private TabelasUtilizadasNaValidacao() {
	}

	public static synchronized TabelasUtilizadasNaValidacao getSingleton() {
		if (singleton == null) {
			singleton = new TabelasUtilizadasNaValidacao();
		}
		return singleton;
	}

	public List<Tabela> getListaTabelasSugeridas(Escrituracao escrituracao, IRegistroDAO registroDAO) {
		throw new UnsupportedOperationException("TODO");
	}
}
