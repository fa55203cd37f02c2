/*
 * Looks up adjustment codes whose third character is '0' and fourth is '9', keeping one code table
 * per uf in a static map. inicializar must run first: it reads every per-uf table file and then
 * the generic one, storing each under its uf or under "UF". Each lookup first calls
 * setItensConformeUf, which picks the active uf from the session's Registro0000 or from the code's
 * first two characters, and falls back to the "UF" table when that uf has none. Found items come
 * back as clones whose prefix is rewritten to the active uf.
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

/**
 * Collection de entidades do tipo ItemDataSourceComValidade oriundas das linhas do respectivo arquivo
 * das tabelas externas
 */
public class CodAjApuracao1200 extends TabelaExterna {
	/**
	 * Only set if an injector processes this instance; getsingleton builds it with new, so this
	 * can be null, and setItensConformeUf then takes the uf from the code.
	 */
	@Inject
	protected SessaoVep sessao;

	/**
	 * Keyed by uf, then by item code; each code maps to every file line carrying it, so lines with
	 * different validity stay together.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodAjApuracao1200 singleton;
	
	private String uf;
	/**
	 * True when the active uf has no table of its own; lookups then use the "UF" prefix and
	 * getCodigoPacote reports the generic package.
	 */
	private boolean usaTebelaGenerica;
	
	/**
	 * The private constructor loads nothing, so callers must still call inicializar once.
	 */
	public static synchronized CodAjApuracao1200 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjApuracao1200();

		}
		return singleton;
	}

	private CodAjApuracao1200() throws ExcecaoLeituraTabelaExterna {
		
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		String uf;
		for (Tabela tabela : tabelas) {
			// Drops the "SPEDFISCAL_" prefix from the package code, e.g. "SPEDFISCAL_AB" gives the
			// key "AB".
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
			// An empty path yields an empty map, not an error.
			if (!(nomeArquivo.equals(""))) {
				reader = new BufferedReader(new FileReader(nomeArquivo));
				reader.readLine(); // despreza-se a primeira linha
				String linhaArquivo = reader.readLine();

				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					// Keeps only codes with '0' at index 2 and '9' at index 3; CodAjApuracaoA7E1V1
					// keeps the other '0' codes.
					if((itemTabelaExterna.getCodigo().charAt(2)=='0') && (itemTabelaExterna.getCodigo().charAt(3)=='9')){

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

		// setItensConformeUf runs before this check, so even a null or short code can switch the
		// active table.
		if (codigo == null || codigo.length() < 3) {
			return null;
		}

		String uf = codigo.substring(0, 2); // obtem a uf do parametro codigo que deve ser um cod de verificacao de ajuste de apuracao
		if (!uf.equals(getUf()))
			return null;
				
		if (codigo.charAt(2) != '0')
			return null;
		if (codigo.charAt(3) != '9')
			return null;
				
		// Example: active uf "AB" with no table; "AB090001" becomes "UF090001" for the lookup, and
		// the result is rewritten back to "AB090001".
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);
		}
		// Reloads on every call, since setItensConformeUf reloads only when the uf changes.
		setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));

		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}

    public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
        setItensConformeUf(codigo);

        if (codigo == null || codigo.length() < 3) {
            return null;
        }

        String uf = codigo.substring(0, 2);
        if (!uf.equals(getUf()))
            return null;
        if (codigo.charAt(2) != '0')
            return null;

        if (usaTebelaGenerica) {
            uf = "UF";
            codigo = uf + codigo.substring(2);
        }

        // Resets the parameters and stores dataFin in dataValidaDosCodigos before the date-aware
        // setter loads the elements.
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
		
		// Cloning leaves the item in the shared static map unchanged; only the copy gets the
		// active uf as its first two characters.
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone(); 
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}
	
    private void setItensConformeUf(String codigo) {
        String uf = "";
        // With a session the code is ignored, and a missing Registro0000 leaves uf empty.
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else if (codigo != null && codigo.length() >= 2) {
            uf = codigo.substring(0, 2);
        }

        // setUf clears usaTebelaGenerica before the fallback check can set it again.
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
        // Index and count access have no code, so they depend on the session UF; without a
        // session, the UF is "".
        setItensConformeUf("");
        return retornarItemComCodigoUfModificado(super.getItem(indice));
    	
    }
    
    @Override
    public long getQtdeItens() {
        setItensConformeUf("");
    	return super.getQtdeItens();
    }
    
	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_AJ_APURACAO_1200";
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
