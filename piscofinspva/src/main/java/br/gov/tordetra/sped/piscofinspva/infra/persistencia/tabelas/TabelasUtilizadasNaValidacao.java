package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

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

	/**
	 * As tabelas que as regras dos registros que a escrituração tem consultam: a versão do leiaute
	 * (0000), a UF, o município, o CFOP, a natureza da base do crédito e o tipo de crédito pelos
	 * campos do registro; o CST do I100 e as receitas e deduções pelos registros do bloco I.
	 */
	public List<Tabela> getListaTabelasSugeridas(Escrituracao escrituracao, IRegistroDAO registroDAO) throws ExcecaoAcessoPersistencia {
		// The layout version table is always suggested, even when no record has rows.
		Set<EnumTabelasExternas> tabelas = EnumSet.of(EnumTabelasExternas.TabelaVersaoLeiaute);
		for (MetadadosRegistro registro : escrituracao.getDescritor().getMetadadosRegistros().values()) {
			Set<EnumTabelasExternas> doRegistro = EnumSet.noneOf(EnumTabelasExternas.class);
			// Each pair is a field name and the name of an EnumTabelasExternas constant. valueOf
			// throws IllegalArgumentException if a name is not a constant, so renaming a constant
			// must update this array.
			for (String[] campoTabela : new String[][] { { "UF", "TabelaUfSiglaNome" }, { "COD_MUN", "TabelaMunicipios" },
					{ "CFOP", "TabelaCfop" }, { "NAT_BC_CRED", "TabelaBaseCalculoCredito" }, { "COD_CRED", "TabelaTipoCredito" } }) {
				if (registro.getMetadadosCampo(campoTabela[0]) != null) {
					doRegistro.add(EnumTabelasExternas.valueOf(campoTabela[1]));
				}
			}
			// These tables come from the record id, not from a field, so they are added even when
			// the record has none of the fields above.
			if (registro.getId().equals("I100")) {
				doRegistro.add(EnumTabelasExternas.TabelaCstI100);
			} else if (registro.getId().equals("I200") || registro.getId().equals("I300")) {
				doRegistro.add(EnumTabelasExternas.TabelaReceitasDeducoes);
				doRegistro.add(EnumTabelasExternas.TabelaReceitasDeducoesAnalitica);
			}
			// The count query runs only when the record would add a new table. A record type with
			// no rows adds nothing, even when its fields point to tables.
			if (!tabelas.containsAll(doRegistro) && registroDAO.selecionarQuantidade(registro) > 0) {
				tabelas.addAll(doRegistro);
			}
		}
		List<Tabela> lista = new ArrayList<Tabela>();
		// EnumSet iterates in declaration order, so the list follows the enum, not the order in
		// which tables were found.
		for (EnumTabelasExternas tabela : tabelas) {
			Tabela configurada = SistemaTabelas.getTabela(EnumTabelasExternas.PACOTE, tabela.getCodigo());
			// Tables that SistemaTabelas does not know under PACOTE are left out, so the list can
			// be shorter than the set.
			if (configurada != null) {
				lista.add(configurada);
			}
		}
		return lista;
	}
}
