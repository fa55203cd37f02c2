/*
 * Fills a dynamic rules table from its file, and decides whether a rule item applies to the
 * current period. preencherTabela reads the file in ISO-8859-1, drops the first line, turns each
 * further line into an item through extraiItemArquivo and inserts it through the DAO. A key
 * written as ini:fin is expanded into one row per code in that range from the subclass's non-rules
 * table. Dates follow the package year and are taken from the file only for 2021, and 2021 items
 * are checked against the session period. The year and the special flag are static and shared by
 * all subclasses.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenerico;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegras;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamica;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TabelaExternaDinamicaRegras extends TabelaExternaDinamica {

    /**
     * Set by subclasses before filling; getCodigoPacote and getCodigoTabela read it without a null
     * check.
     */
    private Tabela tabelaAlvo;
    /**
     * Static, so every rules table shares it; TabelaDinamicaY750Regras builds its package code
     * from it.
     */
    private static int anoPacote = 0;
    private static boolean situacaoEspecial = false;

    public static boolean isSituacaoEspecial() {
		return situacaoEspecial;
	}
    
    public static void setSituacaoEspecial(boolean situacaoEspecial) {
		TabelaExternaDinamicaRegras.situacaoEspecial = situacaoEspecial;
	}

    public static int getAnoPacote() {
        return anoPacote;
    }

    public static void setAnoPacote(int anoPacote) {
        TabelaExternaDinamicaRegras.anoPacote = anoPacote;
    }

    /**
     * Retorna o código do pacote ao qual a tabela pertence.
     */
    public String getCodigoPacote() {
        // Throws when tabelaAlvo is null; getAnoArquivoTabela turns that into 0000.
        return this.getTabelaAlvo().getPacotePai().getCod();
    }

    /**
     * Retorna o código do item de tabela.
     */
    public String getCodigoTabela() {
        return this.getTabelaAlvo().getCodTipo();
    }

    /**
     * Retorna o código da mensagem de erro de código inválido.
     */
    public String getCodigoMensagem() {
        // Não adiciona erro ao verificar
        return null;
    }

    /**
     * Third underscore-separated part of the package code, parsed only to check that it is an
     * integer: A_B_2023 gives 2023, while A_B, A_B_X or any exception gives 0000.
     */
    public String getAnoArquivoTabela() {
        String ano = "";
        try {
            ano = this.getCodigoPacote().split("_")[2];
        	Integer.parseInt(ano);
        } catch(Exception e) {
            ano = "0000";
        }
    	return ano;
    }

    @Override
    protected ItemTabelaDinamicaRegras extraiItemArquivo(String linhaArquivo) {
        // The limit of -1 keeps trailing empty fields, so a line ending in pipes still reports
        // every column in tokens.length.
        String[] tokens = linhaArquivo.split("\\|", -1);
        ItemTabelaDinamicaRegras itemTabelaExterna;
        try {
            // The item class comes from the DAO, which must be set before the first line is
            // parsed; reflection failures are rethrown as RuntimeException.
            itemTabelaExterna = ( ItemTabelaDinamicaRegras) ((DaoGenerico) getDao()).getClasseAnotada().getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Código.
        itemTabelaExterna.setCodigo(tokens[0]);
        // Descrição.
        itemTabelaExterna.setDescricao("");
        itemTabelaExterna.setDtIni(null);
        itemTabelaExterna.setDtFin(null);

        if (tokens.length > 1) {
            itemTabelaExterna.setDescricao(tokens[1].trim());
        }

        String ano = getAnoArquivoTabela();

        // Outside 2021 the date columns only need to be present; their content is ignored and
        // validity spans the package year, for example 01012022 to 31122022.
        if(!ano.equals("2021")) {
        	if (tokens.length > 2) {
        		itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date("0101" + ano));
        	}
        	if (tokens.length > 3) {
        		itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date("3112" + ano));
        	}
        } else {
            // Datas do período de validade.
            if (tokens.length > 2) {
                itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date(tokens[2].trim()));
                // A 2021 start date that converts to null falls back to 01010000, and an end date
                // to 31129999, giving an open range.
                if(itemTabelaExterna.getDtIni()==null) {
                    itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date("01010000"));
                }
            }
            if (tokens.length > 3) {
                itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date(tokens[3].trim()));
                if(itemTabelaExterna.getDtFin()==null) {
                    itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date("31129999"));
                }
            }
        }

        // Columns five to nine hold field, key, type, formula and message; preencherTabela can
        // expand the key when it is a range.
        if (tokens.length > 4) {
            itemTabelaExterna.setCampo(tokens[4].trim());
        }
        if (tokens.length > 5) {
            itemTabelaExterna.setChave(tokens[5].trim());
        }
        if (tokens.length > 6) {
            itemTabelaExterna.setTipo(tokens[6].trim().toUpperCase());
        }
        if (tokens.length > 7) {
            // Non-breaking spaces are stripped first because trim does not remove them.
            itemTabelaExterna.setFormula(tokens[7].replaceAll("\u00a0", "").trim());
        }
        if (tokens.length > 8) {
            itemTabelaExterna.setMensagem(tokens[8].trim());
        }

        // Outros campos
        if (tokens.length > 9) {
            Map<String, Object> outrosCampos = new HashMap<>();
            for (int i = 9; i < tokens.length; i++) {
                // Columns from the tenth onward map by position to getNomesOutrosCampos: eleven
                // tokens put tokens 9 and 10 under names 0 and 1.
                outrosCampos.put((String) this.getNomesOutrosCampos().get(i - 9), tokens[i].trim());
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

    @Override
    protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        IItemDataSourceComValidade itemTabelaExterna;
        String linhaArquivo;

        try {
            // An empty file name loads nothing and raises no error.
            if (!"".equals(nomeArquivo)) {
                try (BufferedReader br1 = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), "ISO-8859-1"))) {

                    // Expansão de intervalos de chave, habilitada por padrão
                    Boolean expandir = true;
                    // Expansion stays on unless the Registry holds a value for the flag; a
                    // registered value that is not null decides.
                    if (Registry.getInstance().get(EnumTabelasExternas.getFlagExpansaoIntervalos()) != null) {
                        expandir = (Boolean) Registry.getInstance().get(EnumTabelasExternas.getFlagExpansaoIntervalos());
                        if (expandir == null) {
                            expandir = true;
                        }
                    }

                    // A primeira linha do arquivo é descartada
                    linhaArquivo = br1.readLine();
                    // The first read discards the first line, so items start from the second; an
                    // empty file leaves null and the loop never runs.
                    linhaArquivo = br1.readLine();

                    while (linhaArquivo != null) {
                        // Cria o item de tabela a partir da linha atual do arquivo
                        itemTabelaExterna = extraiItemArquivo(linhaArquivo);

                        // Uma chave no formato "ini:fin" gera um item para cada código do intervalo
                        if (expandir && ((ItemTabelaDinamicaRegras) itemTabelaExterna).getChave().contains(":")) {
                            // Both bounds must parse as floats, and so must every code of the
                            // non-rules table, or NumberFormatException escapes; both bounds are
                            // inclusive.
                            String intervalo[] = ((ItemTabelaDinamicaRegras) itemTabelaExterna).getChave().split(":");
                            float ini = Float.parseFloat(intervalo[0]);
                            float fin = Float.parseFloat(intervalo[1]);
                            // Supplied by the subclass; for Y750 this is the TabelaDinamicaY750
                            // list.
                            List<IItemDataSourceComValidade> lista = getItensTabelaNaoRegras();
                            for (IItemDataSourceComValidade itemNaoRegra : lista) {
                                float cod = Float.parseFloat(itemNaoRegra.getCodigo());
                                // Key 10:12 against codes 9, 10, 11, 12 and 13 inserts three rows,
                                // with keys 10, 11 and 12; when no code is in range, the line adds
                                // no row.
                                if (ini <= cod && cod <= fin) {
                                    ((ItemTabelaDinamicaRegras) itemTabelaExterna).setChave(itemNaoRegra.getCodigo());
                                    // The id of the previous insert is cleared, so each code gets a
                                    // new row.
                                    ((ItemTabelaDinamicaRegras) itemTabelaExterna).setId(null);
                                    // The same item object is reused, and only its key and id
                                    // change between inserts.
                                    this.getDao().inserirObjeto(itemTabelaExterna);
                                }
                            }
                        } else {
                            // Insere o item de tabela no banco de dados
                            this.getDao().inserirObjeto(itemTabelaExterna);
                        }

                        // Lê a próxima linha
                        linhaArquivo = br1.readLine();
                    }
                }
            }
        } catch (IOException e) {
            // I/O errors and database errors are wrapped.
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        } catch (ExcecaoBanco bdEmbutidoExcep) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", bdEmbutidoExcep);
        }
    }

    /**
     * Must return the items whose codes range keys are expanded against; it is called once for
     * each range line while filling.
     */
    protected abstract List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    /**
     * Verifica se o item é válido, comparando a data, do item, com a data configurada.
     *
     * @param item O item a ser analisado.
     * @return <code>true</code> se o item é válido ou <code>false</code> caso contrário.
     */
    @Override
    protected boolean itemValidoComADataConfigurada(IItemDataSourceComValidade item) { // para tabelas de 2021, a validade é verificada contra o período de apuração
        String ano = getAnoArquivoTabela();
        // Only 2021 files with a session use the period check. Otherwise, or without Registro0000,
        // the inherited check decides.
        if(ano.equals("2021") && this.sessao!=null) {
            Registro regPerApur = (Registro) this.sessao.getObjetoNaSessao("RegPerApur");
            Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");

            if(reg0000 != null) {
                String periodo = null;
                if(regPerApur != null) {
                    MetadadosRegistro metadadosRegistro = regPerApur.getMetadadosRegistro();
                    MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("PER_APUR");
                    if(metadadosCampoPeriodo == null) {
                        metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("MES");
                    }
                    // The period comes from PER_APUR, or from MES when the register lacks it;
                    // without RegPerApur it stays null.
                    periodo = regPerApur.getCampo(metadadosCampoPeriodo.getId()).getValor();
                }

                // considera da data definida pelo período/ano
                Date dataIniPeriodo = null;
                Date dataFinPeriodo = null;
                try {
                    // If parsing fails, the error goes to TratadorExcecao and the inherited check
                    // is used.
                    dataIniPeriodo = UtilData.obterDtIniPerDate(periodo, reg0000, usarAnoEscrituracao(reg0000), usarInicioMesParaAnual());
                    dataFinPeriodo = UtilData.obterDtFinPerDate(periodo, reg0000, usarAnoEscrituracao(reg0000));
                } catch (ParseException e) {
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                    return super.itemValidoComADataConfigurada(item);
                }
                
                // Obtém a data do item da tabela.
                Date dataIniItemTabela = item.getDtIni();
                Date dataFinItemTabela = item.getDtFin();

                // Retorna verdadeiro se a data do item estiver no período de validade.    	
                if ((dataIniItemTabela == null && dataFinItemTabela == null) ||
                     (dataIniPeriodo.compareTo(dataFinItemTabela) <= 0 &&
                     dataFinPeriodo.compareTo(dataIniItemTabela) >= 0)) {
                    // True when both item dates are null or the ranges overlap: period 01/01/2021
                    // to 31/03/2021 and item 01/02/2021 to 31/12/2021 overlap, because 01/01 is
                    // not after 31/12 and 31/03 is not before 01/02.
                    return true;
                } else {
                    return false;
                }
            }

        } 
        // Also reached for non-2021 files, where item dates already span the package year.
        return super.itemValidoComADataConfigurada(item);
    }
}
