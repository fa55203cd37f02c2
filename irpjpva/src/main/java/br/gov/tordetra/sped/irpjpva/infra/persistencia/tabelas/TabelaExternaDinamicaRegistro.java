/*
 * Turns each pipe-separated line of a dynamic register table file into an item, and decides
 * whether an item applies to the current period. Parsing reads the year from the package code. For
 * 2021 the validity dates come from the file; otherwise they span the package year, moved one year
 * later in the special situation. For 2021 files, validity is checked against the period in the
 * session, and other years use the inherited check. The year and the special flag are static, so
 * every subclass shares them.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenerico;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamica;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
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

public abstract class TabelaExternaDinamicaRegistro extends TabelaExternaDinamica {

    /**
     * Null when the year's package does not contain the table, which getCodigoTabela reports as a
     * null code.
     */
    private Tabela tabelaAlvo;
    /**
     * Static and shared by all subclasses, and kept apart from the field of the same name in the
     * rules table base class.
     */
    private static int anoPacote;
    /**
     * When set, items from non-2021 files get validity in the year after the package year.
     */
    private static boolean situacaoEspecial = false;
    
    public static boolean isSituacaoEspecial() {
		return situacaoEspecial;
	}
    
    public static void setSituacaoEspecial(boolean situacaoEspecial) {
		TabelaExternaDinamicaRegistro.situacaoEspecial = situacaoEspecial;
	}

    public static int getAnoPacote() {
        return anoPacote;
    }

    public static void setAnoPacote(int anoPacote) {
        TabelaExternaDinamicaRegistro.anoPacote = anoPacote;
    }

    /**
     * Retorna o código do pacote ao qual a tabela pertence.
     */
    public String getCodigoPacote() {
        // Unlike getCodigoTabela, this has no null check, so it throws when tabelaAlvo is null;
        // getAnoArquivoTabela turns that into 0000.
        return this.getTabelaAlvo().getPacotePai().getCod();
    }

    /**
     * Retorna o código do item de tabela, ou null quando o pacote do ano não traz a tabela (instância vazia).
     */
    public String getCodigoTabela() {
        return this.getTabelaAlvo() == null ? null : this.getTabelaAlvo().getCodTipo();
    }

    /**
     * Retorna o código da mensagem de erro de código inválido.
     */
    public String getCodigoMensagem() {
        // Não adiciona erro ao verificar
        return null;
    }

    public String getAnoArquivoTabela() {
        String ano = "";
        try {
            // Takes the third underscore-separated part and parses it only to check that it is an
            // integer: A_B_2023 gives 2023, while A_B, A_B_X or any thrown exception gives 0000.
            ano = this.getCodigoPacote().split("_")[2];
        	Integer.parseInt(ano);
        } catch(Exception e) {
            ano = "0000";
        }
    	return ano;
    }

    @Override
    protected ItemTabelaDinamicaRegistro extraiItemArquivo(String linhaArquivo) {
        // The limit of -1 keeps trailing empty fields, so C|D|| still yields four tokens and the
        // length checks below see every column.
        String[] tokens = linhaArquivo.split("\\|", -1);
        ItemTabelaDinamicaRegistro itemTabelaExterna;
        try {
            // The item type comes from the DAO's annotated class, so the DAO must be set before
            // parsing; any reflection failure becomes a RuntimeException.
            itemTabelaExterna = ( ItemTabelaDinamicaRegistro) ((DaoGenerico) getDao()).getClasseAnotada().getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Código.
        itemTabelaExterna.setCodigo(tokens[0]);
        // Descrição.
        itemTabelaExterna.setDescricao("");
        // Dates start null and stay null when the line has fewer than three or four columns.
        itemTabelaExterna.setDtIni(null);
        itemTabelaExterna.setDtFin(null);

        if (tokens.length > 1) {
            itemTabelaExterna.setDescricao(tokens[1].trim());
        }

        String ano = getAnoArquivoTabela();

        // Outside 2021 only the presence of the date columns matters, not their content: package
        // year 2022 gives 01012022 to 31122022.
        if(!ano.equals("2021")) {
            String anoValidade = ano;
            if (isSituacaoEspecial()) {
                // The special situation moves validity one year later: package year 2022 gives
                // 01012023 to 31122023.
                anoValidade = String.valueOf(Integer.valueOf(ano) + 1);
            }
        	if (tokens.length > 2) {
        		itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date("0101" + anoValidade));
        	}
        	if (tokens.length > 3) {
        		itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date("3112" + anoValidade));
        	}
        } else {
            // Datas do período de validade.
            if (tokens.length > 2) {
                itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date(tokens[2].trim()));
                // If the file's start date converts to null, the widest start 01010000 is used;
                // the end date likewise falls back to 31129999.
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
        // Columns five to nine hold order, type, format, ECF line and formula; type and format are
        // upper-cased.
        if (tokens.length > 4) {
            itemTabelaExterna.setOrdem(tokens[4].trim());
        }
        if (tokens.length > 5) {
            itemTabelaExterna.setTipo(tokens[5].trim().toUpperCase());
        }
        if (tokens.length > 6) {
            itemTabelaExterna.setFormato(tokens[6].trim().toUpperCase());
        }
        if (tokens.length > 7) {
            itemTabelaExterna.setLinhaEcf(tokens[7].trim());
        }
        if (tokens.length > 8 && !ano.equals("2021")) {
            // Non-breaking spaces are removed because trim does not strip them; 2021 files get no
            // formula.
            itemTabelaExterna.setFormula(tokens[8].replaceAll("\u00a0", "").trim());
        }

        // Outros campos
        if (tokens.length > 9) {
            Map<String, Object> outrosCampos = new HashMap<>();
            for (int i = 9; i < tokens.length; i++) {
                // Columns from the tenth onward map by position to getNomesOutrosCampos: with
                // eleven tokens, tokens 9 and 10 go under names 0 and 1.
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

    /**
     * Delegates unchanged, as do getItem and parametrizar below.
     */
    @Override
    protected void esvaziarTabela() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super.esvaziarTabela();
    }

    @Override
    public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
        IItemDataSourceComValidade ret = super.getItem(codigo);
        return ret;
    }

    @Override
    public void parametrizar(Map<String, Object> configuracoes) {
        super.parametrizar(configuracoes);
    }

    /**
     * Verifica se o item é válido, comparando a data, do item, com a data configurada.
     *
     * @param item O item a ser analisado.
     * @return <code>true</code> se o item é válido ou <code>false</code> caso contrário.
     */
    @Override
    protected boolean itemValidoComADataConfigurada(IItemDataSourceComValidade item) { // para tabelas de 2021, a validade é verificada contra o período de apuração
        // Only a 2021 file with a session uses the period check. Otherwise, or when the session
        // has no Registro0000, the inherited check decides.
        String ano = getAnoArquivoTabela();
        if(ano.equals("2021") && this.sessao!=null) {
            Registro regPerApur = (Registro) this.sessao.getObjetoNaSessao("RegPerApur");
            Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");

            if(reg0000 != null) {
                String periodo = null;
                // Without RegPerApur in the session, a null period is passed to UtilData.
                if(regPerApur != null) {
                    MetadadosRegistro metadadosRegistro = regPerApur.getMetadadosRegistro();
                    MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("PER_APUR");
                    if(metadadosCampoPeriodo == null) {
                        metadadosCampoPeriodo = metadadosRegistro.getMetadadosCampo("MES");
                    }
                    // The period is read from PER_APUR, or from MES when the register has no
                    // PER_APUR field.
                    periodo = regPerApur.getCampo(metadadosCampoPeriodo.getId()).getValor();
                }

                // considera da data definida pelo período/ano
                Date dataIniPeriodo = null;
                Date dataFinPeriodo = null;
                try {
                    // If parsing fails, the error goes to TratadorExcecao and the inherited
                    // check is used.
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
                    // Valid when both item dates are null or the item range overlaps the period:
                    // period 01/01/2021 to 31/03/2021 and item 01/02/2021 to 31/12/2021 overlap,
                    // since 01/01 is not after 31/12 and 31/03 is not before 01/02.
                    return true;
                } else {
                    return false;
                }
            }

        } 
        return super.itemValidoComADataConfigurada(item);
    }
}
