package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375E;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamica;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe possui métodos estáticos para buscar determinados dados contidos nas tabelas que
 * possuem perfis.(Perfil A, B, C, D ou E).
 * <p>
 * Para o registro N630 o perfil varia de acordo com o campo COD_QUALIF_PJ do registro 0010.
 * <p>
 * Para o registro X375 o perfil varia de acordo com o método de apropriação (PRL, MCL, MLT, MDL ou PIC).
 */
public class DadosTabelaPerfil {

    private TabelaExterna tabela;
    private String nomeTabela;

    public DadosTabelaPerfil(TabelaExterna tabela, String nomeTabela) {
        super();
        this.tabela = tabela;
        this.nomeTabela = nomeTabela;
    }

    public String getNomeTabela() {
        return nomeTabela;
    }

    public TabelaExterna getTabela() {
        return tabela;
    }

    public static DadosTabelaPerfil obterDadosTabelaPerfil(String nomeRegistro, String perfil) throws ExcecaoLeituraTabelaExterna {
        return obterDadosTabelaPerfil(nomeRegistro, perfil, false);
    }

    public static DadosTabelaPerfil obterDadosTabelaPerfilRegras(String nomeRegistro, String perfil) throws ExcecaoLeituraTabelaExterna {
        return obterDadosTabelaPerfil(nomeRegistro, perfil, true);
    }

    /**
     * Dependendo do nome do registro, é mapeado a variação de perfil (A, B, C, D ou E).
     * Para o N630 é o COD_QUALIF_PJ do registro 0010, e para o X375 é o
     * método de apropriação.
     *
     * @param nomeRegistro Nome do registro
     * @param identificador Identifica o nome do perfil a ser utilizado
     * @return Retorna a letra referente ao perfil A, B, C, D ou E.
     */
    public static String obterPerfil(String nomeRegistro, String identificador) {
        // nomeRegistro must be non-null; an unknown X375 method or any other record name yields
        // null.
        if (nomeRegistro.equals("X375")) {
            String metodo = identificador;
            if ("PRL".equals(metodo)) {
                return "A";
            } else if ("MCL".equals(metodo)) {
                return "B";
            } else if ("MLT".equals(metodo)) {
                return "C";
            } else if ("MDL".equals(metodo)) {
                return "D";
            } else if ("PIC".equals(metodo)) {
                return "E";
            }
        } else if (nomeRegistro.equals("N630")) {
            String codQualifPj = identificador;
            // For N630 every code other than "03" and "02", including null, falls back to profile
            // "A".
            if ("03".equals(codQualifPj)) {
                return "C";
            } else if ("02".equals(codQualifPj)) {
                return "B";
            } else {
                return "A";
            }
        }
        return null;
    }

    /**
     * Este método tem a função inversa do método obterPerfil(), que é a de retornar o identificador do perfil.
     *
     * @param nomeRegistro Nome do registro
     * @param perfil Informa a letra (A, B, C, D ou E) correspondendo ao seu perfil
     * @return Retorna o nome do perfil correspondente
     */
    public static String obterIdentificador(String nomeRegistro, String perfil) {
        // Inverse of obterPerfil; for N630 any letter other than "C" or "B", including null, maps
        // back to "01", so "01" and "A" round-trip.
        if (nomeRegistro.equals("X375")) {
            if ("A".equals(perfil)) {
                return "PRL";
            } else if ("B".equals(perfil)) {
                return "MCL";
            } else if ("C".equals(perfil)) {
                return "MLT";
            } else if ("D".equals(perfil)) {
                return "MDL";
            } else if ("E".equals(perfil)) {
                return "PIC";
            }
        } else if (nomeRegistro.equals("N630")) {
            if ("C".equals(perfil)) {
                return "03";
            } else if ("B".equals(perfil)) {
                return "02";
            } else {
                return "01";
            }
        }
        return null;
    }

    /**
     * Este método retorna a string do WHERE responsável pela variação de perfil nas queries.
     *
     * @param metadadosRegistro Metadados do registro
     * @param perfil Informa a letra do perfil do super registro (A, B, C, D, ou E)
     * @param persistencia Persistencia
     * @return Retorna a string do WHERE responsável pela variação do perfil
     */
    public static String obterCondicaoPerfil(MetadadosRegistro metadadosRegistro, String perfil, IPersistencia persistencia) {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        String condicao = "";
        String metodo = "";

        // Only X375 gets a profile condition; every other record returns an empty string, so
        // callers must accept an empty WHERE fragment.
        if (metadadosRegistro.getId().equals("X375")) {
            // perfil must be non-null here; an unknown letter leaves metodo empty and still builds
            // the query with METODO set to "".
            if (perfil.equals("A")) {
                metodo = "PRL";
            } else if (perfil.equals("B")) {
                metodo = "MCL";
            } else if (perfil.equals("C")) {
                metodo = "MLT";
            } else if (perfil.equals("D")) {
                metodo = "MDL";
            } else if (perfil.equals("E")) {
                metodo = "PIC";
            }
            parametros.add(new ParametroCampoValor("METODO", metodo));
            condicao = persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_PERFIL_X370.name(), parametros);
        }

        return condicao;
    }

    /**
     * Obtém os conteúdos das tabelas dependendo do nome do registro.
     *
     * @param nomeRegistro o nome do registro
     * @param perfil Informa a letra do perfil do super registro (A, B, C, D, ou E)
     * @param regras <code>true</code> se devem ser usadas as tabelas de regras.
     * @return DadosTabelaPerfil Retorna os dados contidos da tabela
     * @throws ExcecaoLeituraTabelaExterna Ocorreu algum erro ao carregar a tabela
     */
    private static DadosTabelaPerfil obterDadosTabelaPerfil(String nomeRegistro, String perfil, boolean regras) throws ExcecaoLeituraTabelaExterna {
        TabelaExternaDinamica dinamica = null;
        String nomeTabela = "";
        String sufixo = regras ? "_REGRAS" : "";

        if (nomeRegistro.equals("N630")) {
            TabelaExternaDinamica dinamicaN630 = null;
            // The N630 "A" table is the default, replaced only for profiles "C" and "B"; any other
            // letter keeps "A". perfil must be non-null.
            dinamicaN630 = !regras ? TabelaDinamicaN630_A.getSingleton() : TabelaDinamicaN630_A_Regras.getSingleton();
            nomeTabela = ItemTabelaDinamicaN630_A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;;
            if (perfil.equals("C")) {
                dinamicaN630 = !regras ? TabelaDinamicaN630_C.getSingleton() : TabelaDinamicaN630_C_Regras.getSingleton();
                nomeTabela = ItemTabelaDinamicaN630_C.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;;
            } else if (perfil.equals("B")) {
                dinamicaN630 = !regras ? TabelaDinamicaN630_B.getSingleton() : TabelaDinamicaN630_B_Regras.getSingleton();
                nomeTabela = ItemTabelaDinamicaN630_B.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;;
            }
            return new DadosTabelaPerfil((TabelaExterna) dinamicaN630, nomeTabela);
        }

        // For X375 an unknown or null profile returns a result with a null table and an empty
        // name, while an unknown record returns null itself.
        if (nomeRegistro.equals("X375")) {
            if ("A".equals(perfil)) {
                dinamica = !regras ? TabelaDinamicaX375A.getSingleton() : TabelaDinamicaX375ARegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaX375A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if ("B".equals(perfil)) {
                dinamica = !regras ? TabelaDinamicaX375B.getSingleton() : TabelaDinamicaX375BRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaX375B.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if ("C".equals(perfil)) {
                dinamica = !regras ? TabelaDinamicaX375C.getSingleton() : TabelaDinamicaX375CRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaX375C.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if ("D".equals(perfil)) {
                dinamica = !regras ? TabelaDinamicaX375D.getSingleton() : TabelaDinamicaX375DRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaX375D.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if ("E".equals(perfil)) {
                dinamica = !regras ? TabelaDinamicaX375E.getSingleton() : TabelaDinamicaX375ERegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaX375E.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            }
            return new DadosTabelaPerfil((TabelaExterna) dinamica, nomeTabela);
        }
        return null;
    }

    /**
     * Retorna em uma lista somente o perfil correspondente ao N630, os cinco perfis possíveis
     * para o X375, e uma lista contendo apenas <code>null</code> quando o registro não é do tipo COMUM_PERFIL.
     *
     * @param metadadosRegistro Metadados do registro
     * @param reg0010 Informa o registro 0010
     * @param tipoRegistroDinamico tipo do registro dinâmico
     * @return lista de perfis
     */
    public static List<String> obterListaPerfis(MetadadosRegistro metadadosRegistro, Registro reg0010, EnumTipoRegistroDinamico tipoRegistroDinamico) {
        // The default list holds a single null entry, so callers iterating it run once with no
        // profile rather than zero times.
        List<String> perfis = new ArrayList<String>();
        perfis.add(null);

        if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL) {
            perfis = new ArrayList<String>();
            String nomeRegistro = metadadosRegistro.getId();
            if (nomeRegistro.equals("N630")) {
                String identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
                // N630 yields exactly one profile, derived from COD_QUALIF_PJ; for example "02"
                // gives a list of ["B"].
                perfis.add(DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador));
            } else if (nomeRegistro.equals("X375")) {
                perfis.add("A");
                perfis.add("B");
                perfis.add("C");
                perfis.add("D");
                perfis.add("E");
            }
        }
        return perfis;
    }
}
