/*
 * Looks up adjustment codes whose third character is '2' or '3' and whose fourth is not '9', one
 * table per uf in a static map filled by inicializar. The active uf comes from the "UF" field of
 * the session's RegistroE300, or, without a session, from the code's first two characters; an
 * empty uf clears the elements, and an unknown one falls back to the generic "UF" table. getItem,
 * getItemParaRelatorio and existe all pass through setItensConformeUf, apply the same character
 * checks, and return clones re-prefixed with the active uf.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodAjApuracaoDifal extends TabelaExterna {
	/**
	 * The instance is built with new in getsingleton, so this is null unless an injector processes
	 * it; setItensConformeUf handles both cases.
	 */
	@Inject
	protected SessaoVep sessao;

	/**
	 * uf, then item code, then every line with that code; filled only by inicializar and shared by
	 * all callers.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodAjApuracaoDifal singleton;
	
	private String uf;
	private boolean usaTebelaGenerica;
	
	/**
	 * Synchronized lazy creation; loading is left to inicializar.
	 */
	public static synchronized CodAjApuracaoDifal getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjApuracaoDifal();

		}
		return singleton;
	}

	private CodAjApuracaoDifal() throws ExcecaoLeituraTabelaExterna {
		
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		for (Tabela tabela : tabelas) {
			// Strips "SPEDFISCAL_", so "SPEDFISCAL_AB" is stored under "AB".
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
			// An empty path gives an empty map.
			if (!(nomeArquivo.equals(""))) {
				reader = new BufferedReader(new FileReader(nomeArquivo));
				reader.readLine(); // despreza-se a primeira linha
				String linhaArquivo = reader.readLine();

				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					// Example: "AB210001" and "AB310001" are kept, "AB290001" and "AB010001" are
					// skipped.
					if(((itemTabelaExterna.getCodigo().charAt(2)=='2') || itemTabelaExterna.getCodigo().charAt(2)=='3') && (itemTabelaExterna.getCodigo().charAt(3)!='9')) {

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
    
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {

		setItensConformeUf(codigo);

		if (codigo == null || codigo.length() < 3) {
			return null;
		}

		String uf = codigo.substring(0, 2); // obtem a uf do parametro codigo que deve ser um cod de verificacao de ajuste de apuracao
		if (!uf.equals(getUf()))
			return null;
				
		// Same rule as the load filter, so codes that could never be stored are rejected early.
		if (codigo.charAt(2) != '2' && codigo.charAt(2)!='3')
			return null;
		
		if (codigo.charAt(3) == '9')
			return null;
		
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);
		}

		// Reloaded each call because setItensConformeUf reloads only when the uf changes or is
		// empty.
		setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));

		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}

    public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {

        setItensConformeUf(codigo);

        if (codigo == null || codigo.length() < 3) {
            return null;
        }

        String uf = codigo.substring(0, 2);
        if (!uf.equals(getUf())) {
            return null;
        }
        if (codigo.charAt(2) != '2' && codigo.charAt(2) != '3') {
            return null;
        }
        if (codigo.charAt(3) == '9') {
            return null;
        }

        if (usaTebelaGenerica) {
            uf = "UF";
            codigo = uf + codigo.substring(2);
        }

        // dataFin is placed in dataValidaDosCodigos, after resetting the parameters, before the
        // date-aware setter loads the uf's elements.
        parametrizar(new HashMap<>());
        dataValidaDosCodigos = dataFin;
        setElementosTabelaExternaComDataPorParametro(mapAjusteApuracaoDeducao.get(uf));

        return retornarItemComCodigoUfModificado(super.getItem(codigo));
    }

	/**
	 * Retorna um item com seu código modificado de acordo a UF atual da tabela externa.
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if (itemOriginal == null) {
			return null;
		}
		
		// Only the clone is re-prefixed; e.g. "UF210001" under active uf "AB" is returned as
		// "AB210001", while the cached item keeps "UF".
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone(); 
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}
	
    private void setItensConformeUf(String codigo) {
        String uf = "";
        if (sessao != null) {
            // Reads RegistroE300, not Registro0000 as the other two tables do, though the variable
            // name says reg0000.
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("RegistroE300");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else if (codigo != null && codigo.length() >= 2) {
            uf = codigo.substring(0, 2);
        }

        // Clears the elements and leaves the current uf as it was; getItem(long) and getQtdeItens
        // rely on this method alone, so without a session they see the cleared elements.
        if(uf.equals("")) {
            setElementosTabelaExterna(null);
            return;
        }

        // setUf resets usaTebelaGenerica, and the fallback sets it again only when the uf has no
        // map entry.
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
        // The empty code means the uf comes only from the session; without one the elements are
        // cleared.
        setItensConformeUf("");
        return retornarItemComCodigoUfModificado(super.getItem(indice));
    	
    }
    
    @Override
    public long getQtdeItens() {
        setItensConformeUf("");
    	return super.getQtdeItens();
    }

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_AJ_APURACAO_DIFAL";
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

   /**
    * When the code's prefix differs from the active uf this returns true without a lookup;
    * otherwise existence means getItem, with all its checks, finds an item.
    */
   @Override
   public boolean existe(String codigo) {
     setItensConformeUf(codigo);
     if(!codigo.substring(0, 2).equals(getUf())) {
       return true;
     }

     return getItem(codigo) != null;
   }
}
