/*
 * Loads a rule table from a text file into the DAO, one row per line after the first. The file is
 * read as ISO-8859-1, and extraiItemArquivo turns each line into an item. When range expansion is
 * on, a key written as "start:end" is replaced by one row for every code from
 * getItensTabelaNaoRegras that falls in that range. Otherwise the item is inserted as read. Read
 * failures surface as ExcecaoLeituraTabelaExterna and database failures as
 * ExcecaoAcessoPersistencia.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegras;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public abstract class TabelaExternaDinamicaRegrasCodigoString extends TabelaExternaDinamicaRegras {

    @Override
    protected void preencherTabela(final String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        try { 
            // An empty file name loads nothing and raises no error.
            if (!"".equals(nomeArquivo)) {
                try(BufferedReader leitor = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), "ISO-8859-1"))) {
                    String linhaArquivo;
                    Boolean expandir = true;
                    // Expansion is on by default. A Boolean stored under the expansion flag key in
                    // the Registry overrides it, and a null stored value keeps it on.
                    if(Registry.getInstance().get(EnumTabelasExternas.getFlagExpansaoIntervalos()) != null){
                        expandir = ((Boolean) Registry.getInstance().get(EnumTabelasExternas.getFlagExpansaoIntervalos()));
                        if(expandir == null){
                            expandir = true;
                        }
                    }
               
                    // The first line is read and discarded, so loading starts at the second line.
                    // On an empty or one-line file the loop never runs.
                    linhaArquivo = leitor.readLine();
                    linhaArquivo = leitor.readLine();
                    while (linhaArquivo != null) {
                        ItemTabelaDinamicaRegras itemTabelaExterna = extraiItemArquivo(linhaArquivo);
                        // Ranges compare as strings, not numbers. For key "10:20", code "15"
                        // matches, and so does "100", since "10" <= "100" <= "20" character by
                        // character.
                        if(expandir && itemTabelaExterna.getChave().contains(":")){
                            String[] intervalo = itemTabelaExterna.getChave().split(":");
                            String ini = intervalo[0];
                            String fin = intervalo[1];
                            List<IItemDataSourceComValidade> lista = getItensTabelaNaoRegras();
                            for( final IItemDataSourceComValidade itemNaoRegra : lista){
                                String cod = itemNaoRegra.getCodigo();
                                if((ini.compareTo(cod) <= 0) && (cod.compareTo(fin) <= 0)){
                                    // The same item object is rekeyed and reinserted for each
                                    // matching code; the id of the previous insert is cleared, so
                                    // each code gets a new row.
                                    itemTabelaExterna.setChave(String.valueOf(cod));
                                    itemTabelaExterna.setId(null);
                                    getDao().inserirObjeto(itemTabelaExterna);
                                }
                            }
                        }else{
                            // A key without a colon, or any key when expansion is off, goes in
                            // unchanged as a single row.
                            getDao().inserirObjeto(itemTabelaExterna);
                        }
                        linhaArquivo = leitor.readLine();
                    }
                }
            }
        } catch (final IOException e) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        } catch (final ExcecaoBanco e) {
            throw new ExcecaoAcessoPersistencia(e);
        }

    }
}
