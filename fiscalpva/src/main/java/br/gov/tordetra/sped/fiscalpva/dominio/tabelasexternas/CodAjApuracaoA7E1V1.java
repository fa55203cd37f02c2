/*
 * Looks up adjustment codes whose third character is '0' and fourth is anything but '9', reading
 * the same table type as CodAjApuracao1200 into its own static map. inicializar loads one map per
 * uf, keyed by the package suffix, plus the generic table under "UF". Before each lookup
 * setItensConformeUf chooses the active uf from the session's Registro0000 or from the code
 * prefix, and falls back to "UF" when no table exists for it. Returned items are clones carrying
 * the active uf as prefix.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection de entidades do tipo ItemDataSourceComValidade oriundas das linhas do respectivo arquivo
 * das tabelas externas
 */
public class CodAjApuracaoA7E1V1 extends TabelaExterna {
	@Inject
	protected SessaoVep sessao;

	/**
	 * Keyed by uf, then by item code, each code holding all lines that carry it; only codes
	 * passing this class's filter are stored.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodAjApuracaoA7E1V1 singleton;
	
	/**
	 * Current uf, changed only through setUf, which also clears usaTebelaGenerica.
	 */
	private String uf;
	private boolean usaTebelaGenerica;
	
	/**
	 * Lazy creation; the empty constructor loads nothing, so inicializar must still be called.
	 */
	public static synchronized CodAjApuracaoA7E1V1 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjApuracaoA7E1V1();

		}
		return singleton;
	}

	private CodAjApuracaoA7E1V1() throws ExcecaoLeituraTabelaExterna {
		
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		for (Tabela tabela : tabelas) {
			// Example: package code "SPEDFISCAL_AB" yields the key "AB".
			uf = (SistemaTabelas.getPacoteDaTabela(tabela).getCod()).substring("SPEDFISCAL_".length());
			mapAjusteApuracaoDeducao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		uf = "UF"; //TODO: verificar essa UF
		mapAjusteApuracaoDeducao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
	}

	@Override
	protected Map<String, List<IItemDataSourceComValidade>> inicializaHashMapTabelaExterna(final String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		Map<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
		BufferedReader reader;
		try {
			// An empty path gives an empty map instead of an exception.
			if (!(nomeArquivo.equals(""))) {
				reader = new BufferedReader(new FileReader(nomeArquivo));
				reader.readLine(); // despreza-se a primeira linha
				String linhaArquivo = reader.readLine();

				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					// Example: "AB020001" is kept and "AB090001" skipped; the skipped '09' codes
					// are the ones CodAjApuracao1200 keeps.
					if((itemTabelaExterna.getCodigo().charAt(2)=='0') && (itemTabelaExterna.getCodigo().charAt(3)!='9')) {
						List<IItemDataSourceComValidade> l = map.get(itemTabelaExterna.getCodigo());
						if (l == null) {
							map.put(itemTabelaExterna.getCodigo(), l = new ArrayList<IItemDataSourceComValidade>());
						}
						l.add(itemTabelaExterna);
					}
					
					linhaArquivo = reader.readLine();
				}
				reader.close();
			}
		} catch (IOException e) {
			throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
		}
		return map;
	}
    
	/*
	 * Retorna o item que tiver 0 na posição 2 e não tiver 9 na posição 3
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		
		setItensConformeUf(codigo);

		// setItensConformeUf has already run, so a rejected code may still have switched the
		// active table.
		if (codigo == null || codigo.length() < 3) {
			return null;
		}

		String uf = codigo.substring(0, 2); // obtem a uf do parametro codigo que deve ser um cod de verificacao de ajuste de apuracao
		// Rejects codes whose prefix differs from the active uf, which can happen when the uf came
		// from the session.
		if (!uf.equals(getUf()))
			return null;
				
		if (codigo.charAt(2) != '0')
			return null;
		
		// item que possui 9 na posição 3 não deve ser retornado
		if (codigo.charAt(3) == '9')
			return null;
				
		// Example: active uf "AB" without its own table turns "AB020001" into "UF020001" for the
		// lookup in the "UF" map.
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);
		}
		// Reloaded each time because setItensConformeUf reloads only on a uf change.
		setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));

		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}

	/**
	 * Retorna um item com seu código modificado de acordo a UF atual da tabela externa.
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if (itemOriginal == null) {
			return null;
		}
		
		// The clone keeps the shared cached item untouched; e.g. "UF020001" under active uf "AB"
		// is returned as "AB020001".
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone(); 
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}
	
    private void setItensConformeUf(String codigo) {
        String uf = "";
        // The session wins over the code; without Registro0000 the uf stays empty.
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else if (codigo != null && codigo.length() >= 2) {
            uf = codigo.substring(0, 2);
        }

        // Fallback to the generic "UF" table happens only when the new uf has no map entry.
        if (!uf.equals(getUf())) {
            setUf(uf);
            if (!mapAjusteApuracaoDeducao.containsKey(uf)) {
                uf = "UF";
                usaTebelaGenerica = true;
            }
            setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
        }
    }
	
    @Override
    public IItemDataSourceComValidade getItem(long indice) {
        // Without a session the empty code leaves the UF empty.
        setItensConformeUf("");
        return retornarItemComCodigoUfModificado(super.getItem(indice));
    	
    }
    
    @Override
    public long getQtdeItens() {
        // Refreshes the active table first so the count matches the current uf.
        setItensConformeUf("");
    	return super.getQtdeItens();
    }

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_AJ_APURACAO";
	}
	
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.AjusteApuracaoDeducao;
	}

	@Override
	protected String getCodigoPacote() {
		if (usaTebelaGenerica) {
			return EnumPacotesTabelasExternas.Generico.getCod();
		}
		
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		this.usaTebelaGenerica = false;
		this.uf = uf;
	}

}
