/*
 * Checks a situation code in two steps. First, the code must be in the CodigoSituacao table.
 * Second, it must be listed among the codes the current record allows for its COD_SIT field. That
 * allowed list comes from the metadata of the Registro stored in the session under
 * RegistroCorrente.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

public class CodSit extends TabelaExterna {

	private static CodSit singleton;

	public static synchronized CodSit getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodSit();
		}
		return singleton;
	}

	private CodSit() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {

		return "MSG_EXISTE_COD_SIT";
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.CodigoSituacao;
	}

	@Override
	public boolean existe(String codigo) {
		// An unknown code returns false before the session is read.
		IItemDataSourceComValidade item = this.getItem(codigo);
		if (item == null) {
			return false;
		}

		// Needs a session holding RegistroCorrente whose metadata has a COD_SIT field with a
		// "codigos" String array among its valid-value extras. Without these, the lines below fail
		// with NullPointerException or ClassCastException.
		Registro registro = (Registro) sessao.getObjetoNaSessao("RegistroCorrente");
		MetadadosCampo metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo("COD_SIT");
		String[] codigos = (String[]) metadadosCampo.getMetadadosValorValido().getOutros().get("codigos");

		// The match is exact and case-sensitive; with allowed codes {"00", "02"}, input "02"
		// returns true and "2" returns false.
		for (String codigoPermitido : codigos) {
			if (codigo.equals(codigoPermitido)) {
				return true;
			}
		}

		return false;
	}
}
