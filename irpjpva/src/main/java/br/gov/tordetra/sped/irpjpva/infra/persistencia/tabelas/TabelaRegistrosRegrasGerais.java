/*
 * Loads the dynamic general-rules table for one package year and decides which of its rows apply
 * to the period being validated. A single lazily built instance reads the static year set through
 * setAnoPacote. It looks up the table under the DINAMICO package code joined by an underscore to
 * that year, and fills itself from the table file, turning each pipe-separated line into an item
 * in extraiItemArquivo. When the package code's third underscore-separated part is 2021, row
 * validity compares each row's date range with the period taken from records held in the session.
 * Other years use the inherited rule.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenerico;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaRegistrosRegrasGerais;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamica;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TabelaRegistrosRegrasGerais extends TabelaExternaDinamica {

	/**
	 * Shared instance; recarregar replaces it, so a reference obtained before a reload keeps
	 * pointing at the old object.
	 */
	private static TabelaRegistrosRegrasGerais singleton;
	/**
	 * Table found for the package year; stays null when inicializar finds none, and
	 * getCodigoPacote and getCodigoTabela then cannot be used.
	 */
	private Tabela tabelaAlvo;
	/**
	 * Year used to build the package code; it is static and read during construction, so it must
	 * be set before the first getSingleton or a reload.
	 */
	private static int anoPacote;

	/**
	 * Static flag that is only stored and returned here.
	 */
	private static boolean situacaoEspecial;

	/**
	 * Synchronized so concurrent first calls build only one instance; construction loads the table
	 * file and may throw.
	 */
	public static synchronized TabelaRegistrosRegrasGerais getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaRegistrosRegrasGerais();
		}
		return singleton;
	}

	private TabelaRegistrosRegrasGerais() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	/**
	 * Configures the table and binds the rules DAO before the lookup, then fills from the file
	 * only when the table exists; a missing table leaves the instance empty and without a target.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoRegistrosRegras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if(tabela != null) {
			setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	/**
	 * Empties the stored rows, then builds a fresh instance that rereads the current year; this
	 * object is not the new singleton, so callers must call getSingleton again to use the reloaded
	 * data.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaRegistrosRegrasGerais();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_REGISTROS_REGRAS_GERAIS;
	}

	public static boolean isSituacaoEspecial() {
		return situacaoEspecial;
	}

	public static void setSituacaoEspecial(boolean situacaoEspecial) {
		TabelaRegistrosRegrasGerais.situacaoEspecial = situacaoEspecial;
	}

	public static int getAnoPacote() {
		return anoPacote;
	}

	public static void setAnoPacote(int anoPacote) {
		TabelaRegistrosRegrasGerais.anoPacote = anoPacote;
	}
	
	/**
	 * Requires tabelaAlvo, which is set only when inicializar found the table.
	 */
	public String getCodigoPacote() {
		return getTabelaAlvo().getPacotePai().getCod();
	}

	public String getCodigoTabela() {
		return getTabelaAlvo().getCodTipo();
	}
	
	/**
	 * No message code is defined for this table.
	 */
	public String getCodigoMensagem() {
		return null;
	}
	
	/**
	 * Takes the third underscore-separated part of the package code and keeps it only if it parses
	 * as an integer; any failure, such as fewer than three parts or a non-numeric part, gives
	 * 0000. Example: A_B_2021 yields 2021, A_B yields 0000.
	 */
	public String getAnoArquivoTabela(){
		String ano = "";		
		try {
			ano = getCodigoPacote().split("_")[2];
			Integer.parseInt(ano);
		} catch (Exception e) {
			ano = "0000";
		}
		
		return ano;
	}

	/**
	 * Builds one item from a pipe-separated line: fields 0 to 8 are code, description, start date,
	 * end date, record, field, type, formula and message, and fields from 9 on go into a map keyed
	 * by getNomesOutrosCampos in the same order.
	 */
	@Override
	protected ItemTabelaRegistrosRegrasGerais extraiItemArquivo(
			String linhaArquivo) {

		// Limit -1 keeps trailing empty fields, so a line ending in | still counts its last empty
		// column; split always yields at least one token, so tokens[0] always exists.
		String[] tokens = linhaArquivo.split("\\|", -1);
		ItemTabelaRegistrosRegrasGerais itemTabelaExterna;
		try {
			// The item class comes from the DAO, so the item type matches what the DAO stores; it
			// needs a public no-argument constructor, and any reflection failure becomes an
			// unchecked exception.
			itemTabelaExterna = (ItemTabelaRegistrosRegrasGerais) ((DaoGenerico)getDao()).getClasseAnotada().getConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		itemTabelaExterna.setCodigo(tokens[0]);

		// Defaults for short lines: an empty description and no dates when those columns are
		// absent.
		itemTabelaExterna.setDescricao("");
		itemTabelaExterna.setDtIni(null);
		itemTabelaExterna.setDtFin(null);
		
		if (tokens.length > 1) {
			itemTabelaExterna.setDescricao(tokens[1].trim());
		}

		if (tokens.length > 2) {
			itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date(tokens[2].trim()));

			// A present but unconvertible start date falls back to the fixed lower bound 01010000,
			// leaving the row open at the start.
			if (itemTabelaExterna.getDtIni() == null) {
				itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date("01010000"));
			}
		}

		if (tokens.length > 3) {
			itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date(tokens[3].trim()));

			// A present but unconvertible end date falls back to the fixed upper bound 31129999,
			// leaving the row open at the end.
			if (itemTabelaExterna.getDtFin() == null) {
				itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date("31129999"));
			}
		}
		
		if (tokens.length > 4) {
			itemTabelaExterna.setRegistro(tokens[4].trim());
		}

		if (tokens.length > 5) {
			itemTabelaExterna.setCampo(tokens[5].trim());
		}

		if (tokens.length > 6) {
			// Type is stored upper-case whatever case the file uses.
			itemTabelaExterna.setTipo(tokens[6].trim().toUpperCase());
		}

		if (tokens.length > 7) {
			// Non-breaking spaces (U+00A0) are removed anywhere in the formula, not only at the
			// ends, before ordinary whitespace is trimmed.
			itemTabelaExterna.setFormula(tokens[7].replaceAll("\u00a0", "").trim());
		}

		if (tokens.length > 8) {
			itemTabelaExterna.setMensagem(tokens[8].trim());
		}

		// Extra column i maps to name i-9, so getNomesOutrosCampos must list at least as many
		// names as there are extra columns or get throws. Example: an 11-token line uses names 0
		// and 1.
		if (tokens.length > 9) {
			Map<String, Object> outrosCampos = new HashMap<String, Object>();
			for (int i = 9; i < tokens.length; i++) {
				outrosCampos.put(getNomesOutrosCampos().get(i-9), tokens[i].trim());
			}
			itemTabelaExterna.setOutrosCampos(outrosCampos);
		}

		return itemTabelaExterna;
	}

    public Tabela getTabelaAlvo() {
        return tabelaAlvo;
    }

    public void setTabelaAlvo(Tabela tabelaAlvo) {
        this.tabelaAlvo = tabelaAlvo;
    }
    
    /**
     * For year 2021 with a session and a Registro0000 in it, a row is valid when its date range
     * overlaps the validated period; otherwise the inherited check decides.
     */
    @Override
    protected boolean itemValidoComADataConfigurada(IItemDataSourceComValidade item) {
        String ano = getAnoArquivoTabela();
        if (ano.equals("2021") && sessao != null) {
            Registro regPerApur = (Registro) sessao.getObjetoNaSessao("RegPerApur");
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            
            if (reg0000 != null) {
                String periodo = null;
                if (regPerApur != null) {
                    MetadadosRegistro metadadosRegistro = regPerApur.getMetadadosRegistro();
                    // The period comes from PER_APUR, or from MES when the record has no PER_APUR
                    // field; with no RegPerApur in the session, a null period is passed to
                    // UtilData together with Registro0000.
                    MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("PER_APUR");
                    if (metadadosCampoPeriodo == null) {
                        metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("MES");
                    }
                    periodo = regPerApur.getCampo(metadadosCampoPeriodo.getId()).getValor();
                }
                
                Date dataIniPeriodo = null;
                Date dataFinPeriodo = null;
                try {
                    dataIniPeriodo = UtilData.obterDtIniPerDate(periodo, reg0000, usarAnoEscrituracao(reg0000), usarInicioMesParaAnual());
                    dataFinPeriodo = UtilData.obterDtFinPerDate(periodo, reg0000, usarAnoEscrituracao(reg0000));
                    
                } catch (ParseException e) {
                    // A parse error goes to the exception handler and the period dates stay null.
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                }
                
                Date dataIniItemTabela = item.getDtIni();
                Date dataFinItemTabela = item.getDtFin();

                // Valid when the row has no dates at all, or the period starts on or before the
                // row ends and ends on or after the row starts. Example: period 01/01/2021 to
                // 31/12/2021 and row 01/07/2021 to 31/12/9999 overlap, so true; a row ending
                // 31/12/2020 gives false.
                if (
                        (dataIniItemTabela == null && dataFinItemTabela == null) ||
                        (
                            ( dataIniPeriodo.compareTo(dataFinItemTabela) <=0 ) &&
                            ( dataFinPeriodo.compareTo(dataIniItemTabela) >=0 )
                        )
                ) {
                    return true;
                } else {
                    return false;
                }
                
            }
            
        }
        
        return super.itemValidoComADataConfigurada(item);
    }

}
