package br.gov.tordetra.sped.piscofinspva.nucleo.leitorescrituracao;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoCampoInvalido;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * Estende a leitura hierárquica do VEPXML para, durante a migração, ajustar a
 * estrutura das linhas M210 e M610 de 13 para 16 campos e o leiaute informado
 * no registro 0000.
 */
public class LeitorArquivoHierarquicoInputStreamPis extends LeitorArquivoHierarquicoInputStream {

    private static final Integer DESCRITOR_6001 = EnumXmlDescritorEscrituracao.DESCRITOR_6001.getIdDescritor();

    private boolean migrando;

    public LeitorArquivoHierarquicoInputStreamPis(InputStream is, DescritorEscrituracao descritorEscrituracao, long quantidadeBytes, boolean migrando) throws ExcecaoLeitorEscrituracao {
        super(is, descritorEscrituracao, quantidadeBytes);
        this.migrando = migrando;
    }

    @Override
    protected String[] ajustarEstruturaLinha(String[] vetor, MetadadosRegistro metadadosRegistro) {
        if (migrando) {
            String idRegistro = metadadosRegistro.getId();
            // Only rows of M210 or M610 that arrive with exactly 13 fields are widened, and only
            // when the descriptor id is at least DESCRITOR_6001. A row already at 16 fields passes
            // through unchanged, so running the read again does not shift it twice.
            if (vetor.length == 13 && "M210,M610".contains(idRegistro) && Integer.valueOf(getDescritorEscrituracao().getId()).intValue() >= DESCRITOR_6001) {
                // Counts the rows converted per record id in the Registry. The unboxing assumes a
                // value was stored under M210 or M610 beforehand; a missing entry would fail with
                // a NullPointerException here.
                int valor = (Integer) Registry.getInstance().get(idRegistro);
                Registry.getInstance().set(idRegistro, ++valor);
                String[] arrayNovo = new String[16];
                // Fields 0 to 3 are kept and fields 4 to 12 move to 7 to 15, which opens slots 4,
                // 5 and 6. For example a row whose field 3 is 100 becomes 100, 0, 0, 100 in slots
                // 3 to 6.
                System.arraycopy(vetor, 0, arrayNovo, 0, 4);
                System.arraycopy(vetor, 4, arrayNovo, 7, 9);
                arrayNovo[4] = "0";
                arrayNovo[5] = "0";
                // Must run after the first copy, because it reads slot 3 of the new array.
                arrayNovo[6] = arrayNovo[3];
                return arrayNovo;
            }

            // During migration, field 1 of record 0000 is replaced by the layout code in force on
            // the date held in field 6.
            if ("0000".equals(idRegistro)) {
                String dataFin = vetor[6];
                vetor[1] = getLeiaute(dataFin);
            }

            return vetor;

        }

        // Outside migration the parent's adjustment applies; during migration it is never called.
        return super.ajustarEstruturaLinha(vetor, metadadosRegistro);
    }

    /**
     * Returns the layout code valid on the given date, or "001" when the lookup fails or finds
     * nothing. The failure is reported through TratadorExcecao and is not propagated.
     */
    private String getLeiaute(String dataFin) {
        Date data = UtilData.converterDataSped2Date(dataFin);
        HashMap<String, Object> configuracoes = new HashMap<String, Object>();
        configuracoes.put("dataValidaCodigos", data);

        IItemDataSourceComValidade item = null;

        try {
            // parametrizar is called before the lookup, so the table is already set to the same
            // date when getVersaoLeiauteValida runs.
            TabelaVersaoLeiaute.getSingleton().parametrizar(configuracoes);
            item = TabelaVersaoLeiaute.getSingleton().getVersaoLeiauteValida(data);
        } catch (ExcecaoLeituraTabelaExterna | ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return item != null ? item.getCodigo() : "001";
    }

    /**
     * Converte a linha lida em conteúdo (String) em um registro hierárquico 
     * (estrutura de dados existente no sistema para representar os conteúdos 
     * lidos do arquivo da escrituração).
     * 
     * @param linhaLida String com o conteúdo que foi lido de uma linha do 
     * arquivo de escrituração.
     * 
     * @return Registro contendo os dados lidos.  
     */
    @Override
    protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
        Registro registro = super.converteLinhaLidaEmRegistro(linhaLida);
        if (registro.isRegistro()) {
            // Pegar o valor do campo "REG", que é o campo que contém o número 
            // do registro do bloco. 
            String reg = registro.getCampo("REG").getValor();
            // Se o valor difere da sua versão em maiúsculas, o campo "REG"
            // contém letras minúsculas, o que não é aceito.
            boolean hasLowercase = !reg.equals(reg.toUpperCase());
            if (hasLowercase) { 
                // The line number is set to the previous record's line plus one, so the error
                // message points at the offending line.
                registro.setNumeroLinhaArquivo(getRegistroAnterior().getNumeroLinhaArquivo() + 1);
                throw new ExcecaoCampoInvalido(String.format("Campo \"REG\" não pode conter letras minúsculas.%sValor encontrado: %s", System.lineSeparator(), reg), registro);
            }
        }
        return registro;
    }
}
