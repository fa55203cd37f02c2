/*
 * Chooses which external table, and its name, to use for a record id, based on the COD_QUALIF_PJ
 * field of record 0010. Two public factory methods share one private resolver and differ only in
 * whether "_REGRAS" is appended to both the factory lookup id and the table name. Only record
 * "N630" is resolved; any other id yields a holder with a null table and an empty name. The holder
 * just pairs the looked-up table with its name.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_C;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class DadosTabelaComumComPerfil {
	
	private TabelaExterna tabela;
	private String nomeTabela;
	
	public DadosTabelaComumComPerfil(TabelaExterna tabela, String nomeTabela){
		this.tabela = tabela;
		this.nomeTabela = nomeTabela;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public TabelaExterna getTabela() {
		return tabela;
	}


	public static DadosTabelaComumComPerfil obterDadosTabelaComumComPerfil(String idRegistro, Registro registro0010,
			FabricaObjetosVep fabricaObjetos) 
					throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		return obterDadosTabela(idRegistro, registro0010, fabricaObjetos, false);
	}

	public static DadosTabelaComumComPerfil obterDadosTabelaRegrasComumComPerfil(String idRegistro, Registro registro0010,
			FabricaObjetosVep fabricaObjetos) 
					throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		return obterDadosTabela(idRegistro, registro0010, fabricaObjetos, true);
	}
	
	/**
	 * regras picks the "_REGRAS" variant; the suffix goes on both the factory id and the
	 * annotation-derived name so they stay matched.
	 */
	private static DadosTabelaComumComPerfil obterDadosTabela(String idRegistro, Registro registro0010,
			FabricaObjetosVep fabricaObjetos, boolean regras) 
					throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		TabelaExterna tabela = null;
		String nomeTabela = "";
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String sufixo = regras ? "_REGRAS" : "";

		// Any other id skips the lookups and returns a null table with name "".
		if ("N630".equals(idRegistro)) {
			// Variant A is loaded first as the default, so any code other than "02" or "03" keeps
			// it.
			tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_N630_A" + sufixo);
			nomeTabela = ItemTabelaDinamicaN630_A.class.getAnnotation(Tabela.class).nome() + sufixo;
			// Example: code "02" with regras true looks up "TABELA_DINAMICA_N630_B_REGRAS" and
			// names it N630_B's @Tabela name plus "_REGRAS".
			if (codQualifPj.equals("02")) {
				tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_N630_B" + sufixo);
				nomeTabela = ItemTabelaDinamicaN630_B.class.getAnnotation(Tabela.class).nome() + sufixo;
			}
			else if (codQualifPj.equals("03")) {
				tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_N630_C" + sufixo);
				nomeTabela = ItemTabelaDinamicaN630_C.class.getAnnotation(Tabela.class).nome() + sufixo;
			}
		}
		return new DadosTabelaComumComPerfil(tabela, nomeTabela);		
	}
}
